/**
 * Ticks of KeepAliveTask; SocketThread.sentStatus holds the tick of the last send.
 */
public final class Counter {
    public static int value = 0;
}
