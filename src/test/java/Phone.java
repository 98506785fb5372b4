import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.cldc.file.FileSystem;

/**
 * Starts the stand-in server of stubs/ and the MIDlet in MicroEmulator's headless device, once a
 * JVM, with the app pointed at the server; drives the MIDlet as a user's keys and buttons would.
 */
public final class Phone {

    public static MaxServer server;
    public static File files;
    public static File outbox;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = new MaxServer(0, 0);
        File jad = File.createTempFile("max99", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-1: max99, , max99\nMIDlet-Name: max99\nMIDlet-Vendor: max99\nMIDlet-Version: 2.0.4\n"
                + "IP-URL: " + server.base() + "ip.html\nWAP-URL: " + server.base() + "\nIP-DEFAULT: 127.0.0.1:" + server.chatPort() + "\n");
        w.close();
        Thread emulator = new Thread() {
            public void run() {
                Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "max99", "--propertiesjad", jad.getPath()});
            }
        };
        emulator.setDaemon(true);
        emulator.start();
        waitFor(() -> max99.canv != null && AppState.title.equals("Jamprat"), 20000);
        // the phone's file system, rooted at a folder of the test's that holds the drive E:
        files = Files.createTempDirectory("max99").toFile();
        new File(files, "E:").mkdir();
        Map<String, String> fileSystem = new HashMap<>();
        fileSystem.put("fsRoot", files.getPath());
        new FileSystem().registerImplementation(fileSystem);
        outbox = new File(files, "outbox.txt");
        System.setProperty("max99.outbox", outbox.getPath());
    }

    /** Paints the screen shown, as the display does; painting sets the action of the selected item. */
    public static void paint() throws Exception {
        Image image = Image.createImage(AppState.CHAT_WIDTH, AppState.CHAT_HEIGHT);
        int[] pixel = new int[1];
        for (int i = 0; i < 200; i++) {
            Graphics g = image.getGraphics();
            g.setColor(0x123456);
            g.fillRect(0, 0, AppState.CHAT_WIDTH, AppState.CHAT_HEIGHT);
            while (AppState.paintFlag == 1) {
                Thread.sleep(2);
            }
            onEventThread(() -> max99.canv.paint(g));
            image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
            if ((pixel[0] & 0xFFFFFF) != 0x123456) {
                return;
            }
        }
        throw new AssertionError("not painted");
    }

    /** Selects item n of the screen shown (or of the menu, when it is open) and presses fire. */
    public static void press(int n) throws Exception {
        select(n);
        key(Canvas.FIRE);
    }

    /** Selects item n of the screen shown, or of the menu when it is open, as the arrow keys do. */
    public static void select(int n) throws Exception {
        if (AppState.menuOpen == 1 && AppState.subMenuOpen == 1) {
            AppState.selectedSubItem = n;
        } else if (AppState.menuOpen == 1) {
            AppState.selectedMenuItem = n;
        } else {
            paint();
            for (int steps = 0; AppState.perma[AppState.currentIndex] != n; steps++) {
                if (steps > 60) {
                    throw new AssertionError("item " + n + " not reached on screen " + AppState.currentIndex);
                }
                key(AppState.perma[AppState.currentIndex] < n ? Canvas.DOWN : Canvas.UP);
                paint();
            }
        }
        paint();
    }

    public static void key(int gameAction) throws Exception {
        onEventThread(() -> max99.canv.keyPressed(max99.canv.getKeyCode(gameAction)));
    }

    public static void softKey(boolean left) throws Exception {
        onEventThread(() -> max99.canv.keyPressed(Integer.parseInt(left ? AppState.leftKeyCode : AppState.rightKeyCode)));
    }

    /**
     * Runs a key or paint on the emulator's event thread and waits for it, as the phone runs them: a paint
     * sets the action that the next key runs, and a repaint of the emulator's own must not come between.
     */
    private static void onEventThread(Runnable action) throws Exception {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        max99.dsp.callSerially(() -> {
            try {
                action.run();
            } finally {
                done.countDown();
            }
        });
        if (!done.await(20, java.util.concurrent.TimeUnit.SECONDS)) {
            throw new AssertionError("the event thread did not run a key or paint");
        }
    }

    /** Selects the text box that is item n of the screen, types text into it and presses Okay. */
    public static void type(int n, String text) throws Exception {
        press(n);
        int field = AppState.focusedField;
        AppState.texts[field].setString(text);
        max99.canv.commandAction(AppState.okCmds[field], AppState.texts[field]);
    }

    /** Waits for a dialog with that title, and closes it. */
    public static String dialog(String title) throws Exception {
        waitFor(() -> AppState.midletFocus2 == 1 && AppState.dialogTitle.equals(title), 10000);
        String text = AppState.dialogMessage;
        softKey(false);
        return text;
    }

    /** Sets the server's address on the connection screen and saves it, as a new user does. */
    public static void connect() throws Exception {
        AppState.currentIndex = 3;
        type(0, "127.0.0.1");
        type(1, "" + server.chatPort());
        press(2);
        dialog("Impo");
    }

    /** Fills the register screen ("Ngadaftar" on the login screen) and sends it, as a user does. */
    public static void register(String name, String password, String phone, String email) throws Exception {
        press(5);
        if (AppState.currentIndex != 0) {
            throw new AssertionError("not on the register screen: " + AppState.currentIndex);
        }
        type(0, name);
        type(1, password);
        type(2, phone);
        type(3, email);
        press(5);
    }

    /** Logs in on the login screen, as a user does. */
    public static void login(String name, String password) throws Exception {
        AppState.currentIndex = 2;
        type(0, name);
        type(1, password);
        press(4);
    }

    /** Opens the screen's menu and chooses item n, then item sub of its submenu (sub -1: none). */
    public static void menu(int n, int sub) throws Exception {
        paint();
        softKey(true);
        press(n);
        if (sub >= 0) {
            press(sub);
        }
    }

    /** Makes an active account for name on the server, logs in with it and dismisses the login dialog. */
    public static void loggedIn(String name) throws Exception {
        start();
        connect();
        if (!server.users.containsKey(name)) {
            TestClient.user(name, "sandi").send(RequestBuilder.buildLogout());
        }
        login(name, "sandi");
        waitFor(() -> AppState.currentIndex == 5 && AppState.dialogTitle.equals("Jamprat"), 10000);
        dialog("Jamprat");
        // the room list the app asks for after the contacts, in place of the built-in "[20/30]kamar" rows
        waitFor(() -> !AppState.roomList.startsWith("[20/30]kamar"), 10000);
    }

    /** Logs in as me with a private tab from peer (a test's client) open on screen 7; returns the peer. */
    public static TestClient privateChat(String me, String peer) throws Exception {
        start();
        TestClient other = TestClient.user(peer, peer);
        loggedIn(me);
        other.send(RequestBuilder.buildMessage("punten", me));
        waitFor(() -> AppState.currentIndex == 7 && AppState.tabNames.contains(peer), 5000);
        return other;
    }

    /** Writes text in the chat's TextBox and sends it, as "Tulis" and "Kirim" do. */
    public static void write(String text) throws Exception {
        paint();
        softKey(false);
        AppState.mailBox.setString(text);
        max99.canv.commandAction(AppState.sendCommand, AppState.mailBox);
    }

    /** The messages of the tab named id: "sender: text" each. */
    public static String messages(String id) {
        int tab = AppState.tabNames.indexOf(id);
        java.util.Vector senders = (java.util.Vector) AppState.contactList.elementAt(tab);
        java.util.Vector texts = (java.util.Vector) AppState.messageList.elementAt(tab);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < senders.size(); i++) {
            all.append(senders.elementAt(i)).append(": ").append(texts.elementAt(i)).append('\n');
        }
        return all.toString();
    }

    /** Record n of the settings in RMS, as the app saved it. */
    public static String saved(int n) {
        AppState.st.open();
        String value = AppState.st.get(n);
        AppState.st.close();
        return value;
    }

    /** A button or list entry chosen: its action string run as the canvas runs it. */
    public static void choose(String action) throws Exception {
        onEventThread(() -> {
            AppState.cmd = action;
            ChatCommands.executeCommand();
        });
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
            } catch (RuntimeException | java.io.IOException e) {
                // state not there yet
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out on screen " + AppState.currentIndex + " title " + AppState.title + " menu " + AppState.menuOpen + "/" + AppState.subMenuOpen + ", dialog " + AppState.midletFocus2 + " " + AppState.dialogTitle + ": " + AppState.dialogMessage + ", status " + AppState.stat);
    }
}
