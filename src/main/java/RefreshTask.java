import java.util.TimerTask;

/**
 * Repaints every second and, while setting bits[6] is on, asks for the room list once a minute.
 */
public final class RefreshTask extends TimerTask {

    private int seconds = 0;

    public final void run() {
        max99.canv.repaint();
        seconds++;
        if (AppState.bits[6] == 1 && seconds % 60 == 0 && ChatCommands.client.output != null) {
            ChatCommands.client.send(RequestBuilder.buildRoomListRequest());
        }
    }
}
