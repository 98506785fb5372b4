/*
 * A second user joins cirebon and speaks there, and the phone user, having joined the same room,
 * receives the line. Menu 4,0 saves the chat as one .txt under E:/max99 inside Phone.files. Menu
 * 4,1 puts the last message in the mail box. The test then stores a bad path in setting 32 and
 * checks that saving shows an error dialog naming that path.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Job 18: the chat saved as a .txt under the storage path, or the bad path's dialog; the last message reused. */
public class SaveChatTest {

    @Test
    public void chatIsSavedAndLastMessageReused() throws Exception {
        Phone.start();
        TestClient kurnia = TestClient.user("kurnia", "k");
        kurnia.send(RequestBuilder.buildJoinRoom("cirebon"));
        Phone.loggedIn("joko");
        Phone.choose("6=0=1=cirebon=");
        Phone.waitFor(() -> AppState.tabNames.contains("cirebon"), 5000);
        kurnia.send(RequestBuilder.roomMessage("cirebon", "sampurasun"));
        Phone.waitFor(() -> Phone.messages("cirebon").contains("kurnia: sampurasun"), 5000);

        Phone.menu(4, 0);
        File dir = new File(Phone.files, "E:/max99");
        Phone.waitFor(() -> dir.list().length == 1, 5000);
        assertTrue(dir.list()[0].endsWith(".txt"));
        assertEquals("File ditunda di E:/max99/" + dir.list()[0], Phone.dialog("Impo"));
        // Each saved line is "sender : text" followed by "\n\r", compared byte for byte as
        // ISO-8859-1.
        assertEquals("kurnia : sampurasun\n\r", new String(Files.readAllBytes(new File(dir, dir.list()[0]).toPath()), "ISO-8859-1"));

        Phone.menu(4, 1);
        assertEquals("sampurasun", AppState.mailBox.getString());
        // Backs out of the mail box before the settings screen is used.
        max99.canv.commandAction(AppState.backCommand, AppState.mailBox);

        AppState.currentIndex = 28;
        Phone.type(0, "Q:/taya/");
        Phone.press(1);
        Phone.dialog("Pesen");
        assertEquals("Q:/taya/", Phone.saved(32));
        // The settings screen (28) was the current one, so the chat screen is selected again
        // before saving.
        AppState.currentIndex = 7;
        Phone.menu(4, 0);
        assertTrue(Phone.dialog("Morosot").contains("Q:/taya/"));
    }
}
