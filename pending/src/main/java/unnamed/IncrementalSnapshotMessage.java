package unnamed;

/**
 * Supplies a fixed message text; the shared INSTANCE holds no state.
 */
public final class IncrementalSnapshotMessage extends Lambda implements Function0 {
  public static final IncrementalSnapshotMessage INSTANCE = new IncrementalSnapshotMessage();

  public IncrementalSnapshotMessage() {
    super(0);
  }

  @Override
  public final Object invoke() {
    return "Processing an incremental snapshot.";
  }
}
