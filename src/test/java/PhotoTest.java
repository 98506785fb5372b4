import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Job 16: a photo taken, confirmed and uploaded is offered to the peer; an offered photo is viewed and saved. */
public class PhotoTest {

    @Test
    public void photoIsTakenSentViewedAndSaved() throws Exception {
        TestClient gita = Phone.privateChat("fikri", "gita");

        Phone.menu(2, -1);
        takeAndConfirm();
        String[] offer = gita.next("FIL");
        assertEquals("5", offer[3]);
        assertTrue(Arrays.equals(CameraThread.snapshot, Phone.server.uploads.get(offer[0])));

        gita.offerFile("fikri", "1", MaxServer.emoticons());
        Phone.waitFor(() -> AppState.currentIndex == 24, 5000);
        Phone.dialog("Poto");
        Phone.press(0);
        Phone.waitFor(() -> AppState.dialogImage != null && AppState.midletFocus2 == 1, 5000);
        assertEquals(98, AppState.dialogImage.getWidth());
        Phone.softKey(false);
        Phone.press(1);
        File saved = new File(Phone.files, "E:/max99/" + AppState.photoId.substring(AppState.photoId.lastIndexOf('/') + 1));
        Phone.waitFor(() -> Arrays.equals(MaxServer.emoticons(), Files.readAllBytes(saved.toPath())), 5000);

        // the contact list's "Mere poto" goes to the chosen contact, not to gita's tab that is current
        Phone.dialog("Impo");
        TestClient hana = TestClient.user("hana", "hana");
        AppState.currentIndex = 5;
        Phone.menu(0, -1);
        Phone.type(0, "hana");
        Phone.press(2);
        Phone.dialog("Pesen");
        hana.next("ADD");
        hana.send(RequestBuilder.buildContactRequest("fikri", "", "0"));
        Phone.waitFor(() -> AppState.onlineContacts.length == 1, 10000);
        Phone.select(3);
        Phone.softKey(false);
        Phone.press(2);
        takeAndConfirm();
        assertEquals("5", hana.next("FIL")[3]);

        // an upload that cannot reach the server says so
        ServerSocket refused = new ServerSocket(0);
        refused.close();
        new ImageUploadThread(new byte[]{1}, "x.png", "http://127.0.0.1:" + refused.getLocalPort() + "/", "hana", 0).run();
        assertTrue(Phone.dialog("Morosot").contains("ngirim"));
    }

    /** Takes the picture on the camera form and confirms it on screen 19. */
    private static void takeAndConfirm() throws Exception {
        Phone.waitFor(() -> max99.dsp.getCurrent() instanceof Form, 5000);
        assertEquals("Take picture", ((Form) max99.dsp.getCurrent()).getTitle());
        max99.canv.commandAction(CameraThread.takePictureCommand, max99.dsp.getCurrent());
        assertEquals(19, AppState.currentIndex);
        assertNotNull(AppState.previewImage);
        Phone.paint();
        Phone.softKey(true);
    }
}
