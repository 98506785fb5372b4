import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 2: the IP and port saved on the connection screen; "Menta IP" fills them from the IP page; the fallback address. */
public class ConnectionTest {

    @Test
    public void savedAddressIsKeptAndIpPageFillsIt() throws Exception {
        Phone.start();
        Phone.press(6);
        assertEquals(3, AppState.currentIndex);
        Phone.connect();
        assertEquals(2, AppState.currentIndex);
        assertEquals("127.0.0.1", Phone.saved(9));
        assertEquals("" + Phone.server.chatPort(), Phone.saved(10));

        AppState.currentIndex = 3;
        Phone.type(0, "");
        Phone.type(1, "");
        Phone.press(3);
        Phone.waitFor(() -> AppState.textValues[8].equals("" + Phone.server.chatPort()), 10000);
        assertEquals("127.0.0.1", AppState.textValues[7]);

        // nothing listens on the saved port: the login goes through the fallback address, which is saved
        Phone.type(1, "23009");
        Phone.press(2);
        Phone.dialog("Impo");
        TestClient.user("nana", "n").send(RequestBuilder.buildLogout());
        Phone.login("nana", "n");
        Phone.waitFor(() -> AppState.currentIndex == 5, 10000);
        assertEquals("" + Phone.server.chatPort(), Phone.saved(10));

        // the server closes the connection: the app says so and goes back to the login screen
        Phone.waitFor(() -> !AppState.roomList.startsWith("[20/30]kamar"), 10000);
        Phone.server.users.get("nana").conn.socket.close();
        assertTrue(Phone.dialog("Morosot").contains("coplok"));
        assertEquals(2, AppState.currentIndex);
    }
}
