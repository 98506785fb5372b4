/*
 * Drives the phone client against the test server. A second client registers budi, and the phone
 * logs in as budi and lands on the activation screens. The phone number and the code are each
 * tried wrong before right, with checks on dialogs, the SMS outbox and the server's user record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

/** Job 4: a new account's login asks for activation; the phone is checked, the code asked for and checked. */
public class ActivationTest {

    @Test
    public void activatesWithTheCodeTheServerSent() throws Exception {
        Phone.start();
        Phone.connect();
        TestClient other = new TestClient();
        other.send(RequestBuilder.register("budi", "sandi", "+62855", "budi@mail.example", ""));
        other.next("NTC");

        Phone.login("budi", "sandi");
        Phone.waitFor(() -> AppState.currentIndex == 1, 10000);
        Phone.dialog("Jamprat");
        Phone.press(4);
        assertEquals(5, AppState.currentIndex);
        Phone.paint();
        assertEquals("Menu", AppState.lsk);
        AppState.currentIndex = 1;
        Phone.press(5);
        assertTrue(Phone.dialog("Tulungan").contains("Authenticate"));
        Phone.type(0, "");
        // An empty phone number is refused with an error dialog, and the server makes no code yet.
        Phone.press(1);
        assertTrue(Phone.dialog("Morosot").contains("+92333888999000"));
        assertEquals(null, Phone.server.users.get("budi").code);

        Phone.type(0, "+62855");
        Phone.press(1);
        assertTrue(Phone.dialog("impo").contains("+62855"));
        assertTrue(new String(Files.readAllBytes(Phone.outbox.toPath()), "ISO-8859-1").startsWith("sms://" + MaxServer.SMS_NUMBER + ": Username=budi password=sandi"));
        // A wrong code gets an error dialog; the code the server stored then activates the
        // account, and the phone reaches screen 5.
        Phone.type(2, "0000");
        Phone.press(3);
        assertTrue(Phone.dialog("Morosot").contains("salah"));
        Phone.type(2, Phone.server.users.get("budi").code);
        Phone.press(3);
        Phone.waitFor(() -> AppState.currentIndex == 5, 10000);
        assertTrue(Phone.server.users.get("budi").active);
    }
}
