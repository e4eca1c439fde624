package unnamed;

/**
 * Tags the overload of a backup state constructor that callers pick by passing null for it; it is
 * never made.
 */
public final class BackupStateBuilderMarker {
    private BackupStateBuilderMarker() {
    }
}
