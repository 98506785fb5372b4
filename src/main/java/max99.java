import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: makes the one AppState canvas and shows it.
 */
public final class max99 extends MIDlet {

    public static Display dsp;
    public static Displayable curr;
    public static AppState canv;

    public final void startApp() {
        dsp = Display.getDisplay(this);
        if (canv == null) {
            // the IP page, the web server and the fallback chat server, where the start's JAD names them
            if (getAppProperty("IP-URL") != null) {
                AppState.updateUrl = getAppProperty("IP-URL");
            }
            if (getAppProperty("WAP-URL") != null) {
                AppState.serverUrl = getAppProperty("WAP-URL");
            }
            if (getAppProperty("IP-DEFAULT") != null) {
                SocketThread.defaultAddress = getAppProperty("IP-DEFAULT");
            }
            canv = new AppState(this);
            canv.setCommandListener(canv);
            curr = canv;
        }
        dsp.setCurrent(curr);
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }

    public final void exitMIDlet() {
        destroyApp(true);
        notifyDestroyed();
    }
}
