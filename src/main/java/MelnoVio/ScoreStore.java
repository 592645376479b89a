package MelnoVio;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class ScoreStore
{
  /**
   * Writes the value to the record store of that name, in place of the record written before.
   */
  static void save(String name, String value)
  {
    try
    {
      // true creates the store on first use, so the first save needs no earlier store.
      RecordStore store = RecordStore.openRecordStore(name, true);
      byte[] data = value.getBytes();
      if (store.getNumRecords() == 0) {
        store.addRecord(data, 0, data.length);
      } else {
        // The first record added gets ID 1, and every later save overwrites it, so the store holds
        // one record.
        store.setRecord(1, data, 0, data.length);
      }
      store.closeRecordStore();
    }
    catch (RecordStoreException localRecordStoreException)
    {
      localRecordStoreException.printStackTrace();
    }
  }

  /**
   * Reads the number written to the record store of that name, or 0 when none was written.
   */
  static int load(String name)
  {
    // The value stays 0 for an empty store or when opening or reading throws.
    int value = 0;
    try
    {
      RecordStore store = RecordStore.openRecordStore(name, true);
      if (store.getNumRecords() > 0) {
        value = Integer.parseInt(new String(store.getRecord(1)));
      }
      store.closeRecordStore();
    }
    catch (RecordStoreException localRecordStoreException)
    {
      localRecordStoreException.printStackTrace();
    }
    return value;
  }
}
