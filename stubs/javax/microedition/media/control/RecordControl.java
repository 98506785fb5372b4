/* Stand-in for the JSR-135 (Mobile Media) record control, which MicroEmulator lacks: the members the app calls. */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

public interface RecordControl extends Control {
    void setRecordStream(OutputStream stream);

    void startRecord();

    void commit() throws IOException;
}
