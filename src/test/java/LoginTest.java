/*
 * Logs in with a wrong password and then the right one. It checks the pending request from dadan
 * on screen 10, its acceptance and the status dadan receives. It also checks what the settings
 * saved, and the room list and server URL loaded after login.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 5: the challenge answered, contacts and rooms loaded, password saved, hidden login shown offline; a wrong password gets the server's dialog. */
public class LoginTest {

    @Test
    public void logsInAndLoadsContactsAndRooms() throws Exception {
        Phone.start();
        Phone.connect();
        TestClient.user("cecep", "kode1");
        TestClient other = TestClient.user("dadan", "kode2");
        other.send(RequestBuilder.buildContactRequest("cecep", "hayu", "1"));

        Phone.login("cecep", "salah");
        assertTrue(Phone.dialog("Morosot").contains("salah"));
        Phone.press(2);
        Phone.press(3);
        Phone.login("cecep", "kode1");
        Phone.waitFor(() -> AppState.currentIndex == 10, 10000);
        assertEquals("dadan", AppState.pendingSenders.lastElement());
        Phone.dialog("Jamprat");
        // Item 0 accepts dadan, who then shows as "dadan%1" and receives STS "cecep, 2, 3".
        Phone.press(0);
        Phone.waitFor(() -> AppState.onlineContacts.length == 1, 10000);
        assertEquals("dadan%1", AppState.onlineContacts[0]);
        assertEquals("[cecep, 2, 3]", java.util.Arrays.toString(other.next("STS")));
        // Records 2 and 4 of the settings hold the password and "1".
        assertEquals("kode1", Phone.saved(2));
        assertEquals("1", Phone.saved(4));
        Phone.waitFor(() -> AppState.roomList.startsWith("[0/30] lobby;"), 10000);
        assertEquals("http://127.0.0.1:", AppState.serverUrl.substring(0, 17));
    }
}
