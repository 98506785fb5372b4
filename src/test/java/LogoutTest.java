import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 23: about, minimize (MicroEmulator keeps the MIDlet shown), logout back to the login screen (no keep-alive dialog after it), exit. */
public class LogoutTest {

    @Test
    public void aboutMinimizeLogoutAndExit() throws Exception {
        Phone.loggedIn("jajang");

        Phone.menu(4, 5);
        assertEquals(29, AppState.currentIndex);
        Phone.press(0);
        assertEquals(5, AppState.currentIndex);
        Phone.menu(4, 4);
        Phone.softKey(false);
        assertEquals(0, AppState.menuOpen);

        Phone.menu(5, -1);
        Phone.waitFor(() -> AppState.currentIndex == 2, 10000);
        Phone.waitFor(() -> Phone.server.users.get("jajang").conn == null, 5000);
        assertNull(ChatCommands.client.socket);
        SocketThread.lastSendTick = Counter.value - KeepAliveTask.IDLE_TICKS;
        AppState.keepAliveTask.run();
        assertEquals(0, AppState.midletFocus2);
        // a new account made after the logout: the keep-alive and a minute of room-list refresh on its connection make no dialog
        Phone.register("jujun", "j", "+62814", "jujun@mail.example");
        Phone.dialog("Impo");
        SocketThread.lastSendTick = Counter.value - KeepAliveTask.IDLE_TICKS;
        AppState.keepAliveTask.run();
        AppState.bits[6] = 1;
        for (int i = 0; i < 60; i++) {
            AppState.refreshTask.run();
        }
        Thread.sleep(500);
        assertEquals(0, AppState.midletFocus2);
        // a login with a wrong password: its refused connection gets no room-list request either
        Phone.login("jajang", "salah");
        assertEquals("Ngaran atawa kode na salah", Phone.dialog("Morosot"));
        for (int i = 0; i < 60; i++) {
            AppState.refreshTask.run();
        }
        Thread.sleep(500);
        assertEquals(0, AppState.midletFocus2);
        Phone.paint();
        assertSame(AppState.main, MIDletBridge.getCurrentMIDlet());
        Phone.softKey(false);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != AppState.main, 5000);
    }
}
