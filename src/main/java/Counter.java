/**
 * Ticks of KeepAliveTask; SocketThread.lastSendTick holds the tick of the last send.
 */
public final class Counter {
    public static int value = 0;
}
