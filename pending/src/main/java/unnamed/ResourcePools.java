package unnamed;

public class ResourcePools {
  public InstancePool<RowEntry> entryCache = new ObjectPool<>(256);
  public InstancePool<RowEntry> secondaryCache = new ObjectPool<>(256);
  public InstancePool<VariableEntry> materialCache = new ObjectPool<>(256);
  /**
   * Fixed array of 32 slots; nothing here ever resizes it.
   */
  public VariableEntry[] materials = new VariableEntry[32];
}
