package unnamed;

public class ResourcePools {
  public Cache<SolverRow> entryCache = new ObjectPool<>(256);
  public Cache<SolverRow> secondaryCache = new ObjectPool<>(256);
  public Cache<SolverVariable> materialCache = new ObjectPool<>(256);
  /**
   * Fixed array of 32 slots; nothing here ever resizes it.
   */
  public SolverVariable[] materials = new SolverVariable[32];
}
