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
      RecordStore store = RecordStore.openRecordStore(name, true);
      byte[] data = value.getBytes();
      if (store.getNumRecords() == 0) {
        store.addRecord(data, 0, data.length);
      } else {
        store.setRecord(1, data, 0, data.length);
      }
      store.closeRecordStore();
    }
    catch (RecordStoreException localRecordStoreException)
    {
      localRecordStoreException.printStackTrace();
    }
  }
}
