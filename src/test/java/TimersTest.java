/*
 * Checks the timers after login. The second account logs out first, because a login on the server
 * sends BYE to any connection already holding that user. Moving lastSendTick back by IDLE_TICKS
 * makes the phone idle, so a keep-alive must go out. With bits[6] set, 60 runs of refreshTask
 * fetch the room list; with it cleared, 60 runs fetch nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 22: after login a keep-alive goes out when idle, and the room list is refreshed each minute when set. */
public class TimersTest {

    @Test
    public void keepAliveWhenIdleAndRoomListEveryMinute() throws Exception {
        Phone.start();
        Phone.connect();
        TestClient.user("hana", "h").send(RequestBuilder.buildLogout());
        Phone.login("hana", "h");
        Phone.waitFor(() -> AppState.currentIndex == 5 && Counter.value > 0, 10000);
        Phone.dialog("Jamprat");
        int idleSince = Counter.value - KeepAliveTask.IDLE_TICKS;
        // Exactly IDLE_TICKS before now, so the next timer tick counts the connection as idle.
        SocketThread.lastSendTick = idleSince;
        Phone.waitFor(() -> SocketThread.lastSendTick > idleSince, 5000);
        // The new send tick must lie within one tick of the current counter.
        assertEquals(Counter.value, SocketThread.lastSendTick, 1);

        TestClient.user("iwan", "i").send(RequestBuilder.buildJoinRoom("bandung"));
        AppState.currentIndex = 8;
        Phone.press(4);
        assertEquals(1, AppState.bits[6]);
        for (int i = 0; i < 60; i++) {
            AppState.refreshTask.run();
        }
        Phone.waitFor(() -> AppState.roomList.contains("[1/30] bandung;"), 5000);
        AppState.bits[6] = 0;
        for (int i = 0; i < 60; i++) {
            AppState.refreshTask.run();
        }
        // The room is emptied on the server, so any refresh sent after this would show "[0/30]
        // bandung". The 500 ms wait gives such a request time to arrive.
        Phone.server.rooms.get("bandung").members.clear();
        Thread.sleep(500);
        assertTrue(AppState.roomList.contains("[1/30] bandung;"));
    }
}
