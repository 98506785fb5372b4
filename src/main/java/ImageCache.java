/*
 * Keeps one image's bytes per RMS record store named by the caller. store replaces the whole store
 * so the bytes sit in record 1, load reads record 1 back and decodes it, and remove drops the
 * store.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Downloaded images kept in RMS, one record store a name.
 */
public final class ImageCache {

    public static Image load(String name, String unused) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            // Any failure, such as a missing store or bytes that are not an image, ends in the
            // catch and gives null.
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static void store(String name, byte[] data) {
        // Deleting first makes the add below land in record 1 of a new store, which is where load
        // reads.
        remove(name);
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("morosot" + e.toString());
        }
    }

    public static void remove(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }
}
