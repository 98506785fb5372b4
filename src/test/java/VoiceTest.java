/*
 * Sets up a private chat between hadi and iis, and menu 3 records a voice message. Its upload
 * reaches iis as a FIL offer of type 6, with bytes equal to the phone's lastRecording. iis then
 * offers the same file back as type 3, and the phone shows the voice screen (25). Pressing 0 plays
 * it, fetching it from the server's files path, which the server records in served.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Job 17: a voice message recorded and sent is offered to the peer; an offered one is played. */
public class VoiceTest {

    @Test
    public void voiceIsRecordedSentAndPlayed() throws Exception {
        TestClient iis = Phone.privateChat("hadi", "iis");

        Phone.menu(3, -1);
        Phone.waitFor(() -> max99.dsp.getCurrent() instanceof VoiceMessageForm, 5000);
        String[] offer = iis.next("FIL");
        assertEquals("6", offer[3]);
        byte[] wav = Phone.server.uploads.get(offer[0]);
        assertTrue(Arrays.equals(VoiceMessageForm.lastRecording, wav));
        assertEquals("RIFF", new String(wav, 0, 4, "ISO-8859-1"));
        // After the 44-byte WAV header, the data must be 80000 bytes, within 800.
        assertEquals(80000, wav.length - 44, 800);

        iis.offerFile("hadi", "3", wav);
        Phone.waitFor(() -> AppState.currentIndex == 25, 5000);
        Phone.dialog("Pesen sora");
        Phone.press(0);
        // voiceId is the file's URL, and the server logs the name after the last slash in served.
        Phone.waitFor(() -> Phone.server.served.contains(AppState.voiceId.substring(AppState.voiceId.lastIndexOf('/') + 1)), 5000);
        Phone.waitFor(() -> !(max99.dsp.getCurrent() instanceof Form), 5000);
    }
}
