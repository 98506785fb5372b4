/* Stand-in for the JSR-135 (Mobile Media) video control, which MicroEmulator lacks: the members the app calls. */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    int USE_GUI_PRIMITIVE = 0;

    Object initDisplayMode(int mode, Object arg);

    byte[] getSnapshot(String type) throws MediaException;
}
