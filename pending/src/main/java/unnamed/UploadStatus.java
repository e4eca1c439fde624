package unnamed;

/**
 * The upload service's state: the state code on top (0 nothing queued, 1 preparing, 2 uploading,
 * 3 paused, 5 mobile data blocked, 6 waiting for network, 7 power save, 8 battery low, 9
 * disabled), with the queued photos on the left and the queued videos on the right. Immutable: a
 * with* call that changes a value returns a new status, one that changes nothing returns this one,
 * so a new reference means a change.
 */
public final class UploadStatus {
    public static final UploadStatus EMPTY = new UploadStatus(0, 0, 0);

    public final int top;
    public final int left;
    public final int right;

    public UploadStatus(int top, int left, int right) {
        this.top = top;
        this.left = left;
        this.right = right;
    }

    public int getTop() {
        return top;
    }

    /** The state code, as the screens that open a dialog for it read it. */
    public int getType() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public UploadStatus withTop(int top) {
        return top == this.top ? this : new UploadStatus(top, left, right);
    }

    public UploadStatus withLeft(int left) {
        return left == this.left ? this : new UploadStatus(top, left, right);
    }

    public UploadStatus withRight(int right) {
        return right == this.right ? this : new UploadStatus(top, left, right);
    }
}
