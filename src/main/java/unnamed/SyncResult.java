/*
 * Outcomes a task's run method returns; ChangeSortingTask uses only Ok, NetworkError and
 * ServerError.
 */
package unnamed;

public enum SyncResult {
    Ok,
    NetworkError,
    ServerError,
    ReadOnlyAccountError,
    PermissionError,
    Retry,
    Continue,
    IOError
}
