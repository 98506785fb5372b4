import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 13: account, profile and gallery pages parsed and drawn; links, forms and images followed. */
public class WebPagesTest {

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
        // the answer page is shown when the focus is back on its first item
        Phone.waitFor(() -> "cahya@surat.example".equals(Phone.server.users.get("cahya").email) && AppState.perma[14] == 0, 5000);

        AppState.currentIndex = 5;
        Phone.menu(1, 0);
        Phone.waitFor(() -> AppState.currentIndex == 14 && AppState.title.equals("Profil"), 5000);
        assertTrue(PageParser.texts.contains("cahya"));
        Phone.press(4);
        Phone.waitFor(() -> AppState.title.equals("Surat"), 5000);

        bela.offerFile("cahya", "1", MaxServer.emoticons());
        Phone.waitFor(() -> AppState.currentIndex == 24, 5000);
        AppState.currentIndex = 5;
        Phone.menu(1, 4);
        Phone.waitFor(() -> AppState.title.equals("max Aing") && PageParser.texts.lastElement() instanceof Image, 5000);
        assertEquals(70, ((Image) PageParser.texts.lastElement()).getHeight());

        new PageParser("<B>teu ditutup");
        assertTrue(Phone.dialog("Morosot").contains("html"));

        // a form's line break that no text field follows is drawn, and the form's button after it
        PageParser.texts.removeAllElements();
        PageParser.tags.removeAllElements();
        new PageParser("<FORM action=\"" + Phone.server.base() + "profiles.php\"><BR>Pencet heula</BR><INPUT type=\"submit\" value=\"Tunda\"/></FORM>");
        AppState.currentIndex = 14;
        Thread painter = new Thread(() -> {
            try {
                Phone.paint();
            } catch (Exception e) {
                // not painted
            }
        });
        painter.start();
        painter.join(5000);
        assertFalse(painter.isAlive());
        assertEquals(2, AppState.maxItems);
    }
}
