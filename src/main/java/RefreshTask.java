import java.util.TimerTask;

/**
 * Repaints every second, blinking the tab bar's unread marks (topsRightTab2 on and off), and, while
 * setting bits[6] is on, asks for the room list once a minute on a connection whose login the server
 * accepted (LGR 1, client.loggedIn).
 */
public final class RefreshTask extends TimerTask {

    private int seconds = 0;

    public final void run() {
        seconds++;
        for (int i = 0; i < AppState.topsRightTab2.length; i++) {
            AppState.topsRightTab2[i] = seconds % 2;
        }
        max99.canv.repaint();
        if (AppState.bits[6] == 1 && seconds % 60 == 0 && ChatCommands.client.loggedIn == 1
                && ChatCommands.client.output != null) {
            ChatCommands.client.send(RequestBuilder.buildRoomListRequest());
        }
    }
}
