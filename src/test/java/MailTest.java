/*
 * Sends mail from a contact's options (screen 22, addressee filled in) and checks that the server
 * stores "sender: text" for vina. Then vina's mail to ujang must appear on the mail page, screen
 * 14 titled "Surat".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 12: mail sent from a contact's options is stored for its addressee, whose mail page shows it. */
public class MailTest {

    @Test
    public void mailIsStoredAndShownToItsAddressee() throws Exception {
        Phone.start();
        TestClient vina = TestClient.user("vina", "v");
        TestClient.user("ujang", "sandi").send(RequestBuilder.buildLogout());
        Phone.server.users.get("ujang").contacts.add("vina");
        Phone.loggedIn("ujang");

        Phone.select(3);
        Phone.softKey(false);
        Phone.press(1);
        assertEquals(22, AppState.currentIndex);
        assertEquals("vina", AppState.textValues[28]);
        Phone.type(1, "isukan ka dieu");
        Phone.press(2);
        assertTrue(Phone.dialog("Impo").contains("vina"));
        assertEquals("ujang: isukan ka dieu", Phone.server.users.get("vina").mail.get(0));
        // After item 0 the box of screen 22 is empty, and its back command leaves the screen.
        Phone.press(0);
        assertEquals("", AppState.texts[28].getString());
        max99.canv.commandAction(AppState.backCmds[28], AppState.texts[28]);

        vina.send(RequestBuilder.buildMail("ujang", "muhun"));
        vina.next("NTC");
        AppState.currentIndex = 5;
        Phone.menu(1, 3);
        Phone.waitFor(() -> AppState.currentIndex == 14 && AppState.title.equals("Surat"), 5000);
        assertTrue(PageParser.texts.contains("vina: muhun"));
    }
}
