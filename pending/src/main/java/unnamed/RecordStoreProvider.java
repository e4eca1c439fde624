package unnamed;

public class RecordStoreProvider
  implements kn1
{
  public final String[] names;
  public volatile RecordStore recordStore;
  
  public RecordStoreProvider(String[] paramArrayOfString)
  {
    names = paramArrayOfString;
  }
  
  @Override
  public RecordStore b(z94 paramContext)
  {
    // Double-checked lazy creation. The volatile field makes sure one store is built and every
    // thread sees it fully constructed.
    if (recordStore == null) {
      synchronized (this)
      {
        if (recordStore == null) {
          recordStore = new PatternRecordStore(names);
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
