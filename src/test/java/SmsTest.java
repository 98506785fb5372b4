import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

/** Job 19: the invitation goes through the phone's messaging to its outbox. */
public class SmsTest {

    @Test
    public void invitationSmsIsSent() throws Exception {
        Phone.loggedIn("eman");
        Phone.menu(4, 0);
        assertEquals(9, AppState.currentIndex);
        Phone.type(0, "+6281234");
        Phone.type(1, "Eman");
        Phone.press(2);
        assertTrue(Phone.dialog("impo").contains("Sms"));
        // The outbox is read as ISO-8859-1, with each message ending in a newline.
        assertEquals("sms://+6281234: Eman ngondang sia titah miluan max99 mobile instant messenger, sia bisa ngadunlud max99 di wap.messenger.example\n",
                new String(Files.readAllBytes(Phone.outbox.toPath()), "ISO-8859-1"));
    }
}
