import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless device, once a JVM, and drives it as a user's keys
 * and buttons would.
 */
public final class Phone {

    private static boolean started = false;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        Thread emulator = new Thread() {
            public void run() {
                Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "max99"});
            }
        };
        emulator.setDaemon(true);
        emulator.start();
        waitFor(new Check() {
            public boolean ok() {
                return max99.canv != null;
            }
        }, 20000);
    }

    /** A button or list entry chosen: its action string run as the canvas runs it. */
    public static void choose(String action) {
        AppState.cmd = action;
        ChatCommands.executeCommand();
    }

    /** Dismisses the dialog shown, as its soft key does. */
    public static void closeDialog() {
        max99.canv.keyPressed(Integer.parseInt(AppState.rks));
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    public static void waitFor(Check check, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                if (check.ok()) {
                    return;
                }
            } catch (RuntimeException e) {
                // state not there yet
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
