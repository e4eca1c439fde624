package unnamed;

/**
 * Stands in for the session replay SDK's state of a WebView's recording, which the first commit does
 * not have: a page first waits for its full snapshot, then its changes are recorded.
 */
public enum SnapshotState {
    WAITING_FOR_FULL_SNAPSHOT,
    RECORDING
}
