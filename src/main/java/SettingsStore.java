/*
 * Wraps one RMS record store that holds settings as strings. open must come before the other
 * calls. Values are appended with add and are read or overwritten by record id, so the nth add is
 * record n. Failures are swallowed: reads give 0 or "", and writes print an error.
 */
import javax.microedition.rms.RecordStore;

/**
 * The settings, one RMS record each, counted from 1.
 */
public final class SettingsStore {

    private static final String NAME = "max99";
    private RecordStore store;

    public final void open() {
        try {
            store = RecordStore.openRecordStore(NAME, true);
        } catch (Exception e) {
            System.out.println("morosot" + e.toString());
        }
    }

    public final void close() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public final int getCount() {
        try {
            // If open failed, store is null and these calls fail into their catch, so the store
            // reads as empty.
            return store.getNumRecords();
        } catch (Exception e) {
            return 0;
        }
    }

    public final String get(int n) {
        try {
            byte[] data = store.getRecord(n);
            return data == null ? "" : new String(data);
        } catch (Exception e) {
            return "";
        }
    }

    // empties the store, so that the next add is record 1 again
    public final void reset() {
        // The store is closed first because RMS refuses to delete a record store that is still
        // open.
        close();
        try {
            RecordStore.deleteRecordStore(NAME);
        } catch (Exception e) {
        }
        open();
    }

    public final void add(String value) {
        try {
            byte[] data = value.getBytes();
            store.addRecord(data, 0, data.length);
        } catch (Exception e) {
            System.out.println("morosot" + e.toString());
        }
    }

    public final void save(String value, int n) {
        try {
            byte[] data = value.getBytes();
            // setRecord only overwrites an existing record, so n must already have been added.
            store.setRecord(n, data, 0, data.length);
        } catch (Exception e) {
            System.out.println("morosot" + e.toString());
        }
    }
}
