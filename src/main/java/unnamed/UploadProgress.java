package unnamed;

/**
 * How far a segmented upload got: the bytes sent before the next segment, out of the file's
 * length; complete once every segment was accepted.
 */
public final class UploadProgress {
    public final long sentBytes;
    public final long totalBytes;
    public final boolean complete;

    public UploadProgress(long sentBytes, long totalBytes, boolean complete) {
        this.sentBytes = sentBytes;
        this.totalBytes = totalBytes;
        this.complete = complete;
    }

    public static UploadProgress of(long sentBytes, long totalBytes) {
        return new UploadProgress(sentBytes, totalBytes, false);
    }

    public static UploadProgress complete() {
        return new UploadProgress(-1, -1, true);
    }
}
