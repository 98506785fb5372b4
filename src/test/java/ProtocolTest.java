import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The framing the jobs rest on: a field longer than 255 chars keeps its two length bytes, high byte first. */
public class ProtocolTest {

    @Test
    public void longFieldIsReadWhole() throws Exception {
        Phone.start();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 70; i++) {
            text.append("kecap").append(i % 10).append(' ');
        }
        ChatCommands.processMessage(RequestBuilder.packet("\001NTC", new String[]{"0", "Panjang", text.toString(), ""}));
        assertEquals(text.toString(), Phone.dialog("Panjang"));
    }
}
