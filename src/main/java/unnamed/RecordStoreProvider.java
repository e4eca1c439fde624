/*
 * Provides one lazily created DateRecordStore built from the given names, shared by every get call
 * whatever context is passed.
 */
package unnamed;

public class RecordStoreProvider
  implements CookieSpec
{
  public final String[] names;
  public volatile RecordStore recordStore;
  
  public RecordStoreProvider(String[] paramArrayOfString)
  {
    names = paramArrayOfString;
  }
  
  @Override
  public RecordStore get(HttpContext paramContext)
  {
    // Double-checked locking: the volatile field makes the store published inside the lock visible
    // to other threads, so only one store is built.
    if (recordStore == null) {
      synchronized (this)
      {
        if (recordStore == null) {
          recordStore = new DateRecordStore(names);
        }
      }
    }
    return recordStore;
  }
  
  public RecordStoreProvider()
  {
    this(null);
  }
}
