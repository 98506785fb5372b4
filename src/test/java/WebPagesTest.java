import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 13: account, profile and gallery pages parsed and drawn; links, forms and images followed. */
public class WebPagesTest {

    /** Uploads a photo from a test client as ImageUploadThread does, and offers it to the user. */
    static void sendPhoto(TestClient from, String to) throws Exception {
        from.send(RequestBuilder.fileMessage(to, "1", ""));
        String[] upload = from.next("FIL");
        HttpURLConnection post = (HttpURLConnection) new URL(upload[2]).openConnection();
        post.setDoOutput(true);
        OutputStream out = post.getOutputStream();
        out.write("--b\r\nContent-Disposition: form-data; name=\"uploadedfile\"; filename=\"x\"\r\n\r\n".getBytes("ISO-8859-1"));
        out.write(MaxServer.emoticons());
        out.write("\r\n--b--\r\n".getBytes("ISO-8859-1"));
        out.close();
        assertEquals(200, post.getResponseCode());
        from.send(RequestBuilder.fileMessage(to, "2", upload[0]));
    }

    @Test
    public void pagesLinksFormsAndImagesWork() throws Exception {
        Phone.start();
        TestClient bela = TestClient.user("bela", "b");
        Phone.loggedIn("cahya");

        Phone.menu(1, 1);
        Phone.waitFor(() -> AppState.currentIndex == 14 && AppState.title.equals("Akon Aing"), 5000);
        assertEquals("cahya@mail.example", AppState.textValues[51]);
        Phone.type(3, "cahya@surat.example");
        Phone.press(4);
        Phone.waitFor(() -> "cahya@surat.example".equals(Phone.server.users.get("cahya").email), 5000);

        AppState.currentIndex = 5;
        Phone.menu(1, 0);
        Phone.waitFor(() -> AppState.currentIndex == 14 && AppState.title.equals("Profil"), 5000);
        assertTrue(PageParser.texts.contains("cahya"));
        Phone.press(4);
        Phone.waitFor(() -> AppState.title.equals("Surat"), 5000);

        sendPhoto(bela, "cahya");
        Phone.waitFor(() -> AppState.currentIndex == 24, 5000);
        AppState.currentIndex = 5;
        Phone.menu(1, 4);
        Phone.waitFor(() -> AppState.title.equals("max Aing") && PageParser.texts.lastElement() instanceof Image, 5000);
        assertEquals(70, ((Image) PageParser.texts.lastElement()).getHeight());

        new PageParser("<B>teu ditutup");
        assertTrue(Phone.dialog("Morosot").contains("html"));
    }
}
