package unnamed;

/**
 * Tag type that gives SyncPolicy.Builder.build() its own SyncPolicy constructor; only null is passed.
 */
public final class SyncPolicyMarker {
    private SyncPolicyMarker() {
    }
}
