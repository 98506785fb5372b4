import java.util.TimerTask;

/**
 * Counts ticks and, while the socket is open and nothing was sent for IDLE_TICKS ticks, sends a
 * keep-alive.
 */
public final class KeepAliveTask extends TimerTask {

    public static final int IDLE_TICKS = 30;

    public final void run() {
        Counter.value++;
        if (ChatCommands.client.output != null && Counter.value - SocketThread.lastSendTick >= IDLE_TICKS) {
            ChatCommands.client.send(RequestBuilder.buildKeepAlive());
        }
    }
}
