/*
 * Stores each value as the first record of a record store named after its key; get and put open
 * and close the store on every call.
 */
package MelnoVio;

import javax.microedition.rms.RecordStore;

/**
 * Keeps text settings in the record store, one store a key holding one record, so that they
 * survive a restart of the MIDlet.
 */
final class SettingsStore {

    /**
     * Returns "" when nothing is stored under the key.
     */
    static String get(String key) {
        try {
            // false makes the open fail when no store has this key, which lands in the catch and
            // returns the empty string.
            RecordStore store = RecordStore.openRecordStore(key, false);
            try {
                if (store.getNumRecords() > 0) {
                    return new String(store.getRecord(1));
                }
            } finally {
                // Runs on the return as well, so an opened store is always closed.
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
        return "";
    }

    static void put(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            try {
                byte[] data = value.getBytes();
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }
}
