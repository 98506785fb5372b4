/*
 * Opens the forgot-password screen (4), sends a name and finds the server page's text in the page
 * viewer (screen 14); the right soft key returns to screen 4.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: the forgot-password screen shows the server's page in the page viewer. */
public class ForgotPasswordTest {

    @Test
    public void forgotPasswordPageIsShown() throws Exception {
        Phone.start();
        TestClient.user("agus", "a");
        Phone.press(7);
        assertEquals(4, AppState.currentIndex);
        Phone.type(0, "agus");
        Phone.press(1);
        Phone.waitFor(() -> AppState.currentIndex == 14 && AppState.title.equals("Poho Kode na"), 5000);
        assertTrue(PageParser.texts.contains("Kode na geus dikirim ka email agus@mail.example"));
        Phone.softKey(false);
        assertEquals(4, AppState.currentIndex);
    }
}
