package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * A named save on MIDP RMS.
 * The store holds one record: the bytes that were output last.
 */
public final class SaveStore {

    /** Record store behind this save */
    private RecordStore store;

    /** Bytes output since opening, written on close */
    private ByteArrayOutputStream output = null;

    /**
     * Wraps an open record store.
     * @param store Open record store
     */
    private SaveStore(RecordStore store) {
        this.store = store;
    }

    /**
     * Opens an existing save for reading.
     * @param name Store name
     * @return The save, or null if no store of that name exists
     */
    public static SaveStore open(String name) {
        return open(name, false);
    }

    /**
     * Opens a save for writing, creating its store if needed.
     * @param name Store name
     * @return The save, or null if the store cannot be opened
     */
    public static SaveStore openForWrite(String name) {
        return open(name, true);
    }

    /**
     * Opens the record store of a save.
     * @param name Store name
     * @param create Whether a missing store is created
     * @return The save, or null if the store cannot be opened
     */
    private static SaveStore open(String name, boolean create) {
        try {
            // When create is false, a missing store raises RecordStoreException, and the result is
            // null. Any other opening failure gives null too.
            return new SaveStore(RecordStore.openRecordStore(name, create));
        } catch (RecordStoreException e) {
            return null;
        }
    }

    /**
     * Reads what was saved last.
     * @return Stream over the saved bytes, or null if nothing was saved
     * @throws RecordStoreException If the store cannot be read
     */
    public DataInputStream openInputStream() throws RecordStoreException {
        // The save lives in record 1, the first ID RMS hands out. An empty store means nothing was
        // saved yet.
        if (store.getNumRecords() == 0) {
            return null;
        }
        // The whole record is copied into memory before reading.
        return new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
    }

    /**
     * Starts a new save; its bytes replace the saved ones on close.
     * @return Stream to write the save to
     */
    public DataOutputStream openOutputStream() {
        // Calling this again discards bytes not yet written, and only the last stream's bytes are
        // saved.
        output = new ByteArrayOutputStream();
        return new DataOutputStream(output);
    }

    /**
     * Writes what was output and closes the store.
     * @throws IOException If the store cannot be written or closed
     */
    public void close() throws IOException {
        try {
            // Without openOutputStream this only closes the store, and the saved record stays as
            // it was.
            if (output != null) {
                byte[] data = output.toByteArray();
                // The first save adds record 1 and later saves overwrite it, so the store holds
                // one record.
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            // RMS errors reach callers as IOException.
            throw new IOException(e.toString());
        }
    }
}
