/*
 * Wraps the platform record store for text records. It opens a store, creating it if absent, adds
 * or overwrites a record as the string's default-encoded bytes, reads one back, and deletes or
 * closes a store.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

// Record stores holding text records.
public class RS {
	public static RecordStore j(String name) throws RecordStoreException {
		return RecordStore.openRecordStore(name, true);
	}

	// 1 while the store has no records yet
	public static int Lja(RecordStore store) throws RecordStoreException {
		return store.getNextRecordID();
	}

	/**
	 * Deleting a store that does not exist is ignored, so callers can clear without checking
	 * first; other failures, such as the store still being open, still propagate.
	 */
	public static void L(String name) throws RecordStoreException {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreNotFoundException ex) {
		}
	}

	public static void L(RecordStore store, String text) throws RecordStoreException {
		byte[] data = text.getBytes();
		store.addRecord(data, 0, data.length);
	}

	public static void L(RecordStore store, String text, int record) throws RecordStoreException {
		byte[] data = text.getBytes();
		// record must be an existing ID; its bytes are replaced in place.
		store.setRecord(record, data, 0, data.length);
	}

	public static String j(RecordStore store, int record) throws RecordStoreException {
		// Decodes with the platform default charset, as both writers encode with it, so text comes
		// back as written.
		return new String(store.getRecord(record));
	}

	public static void L(RecordStore store) throws RecordStoreException {
		store.closeRecordStore();
	}
}
