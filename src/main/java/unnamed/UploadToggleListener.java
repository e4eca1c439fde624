package unnamed;

/**
 * Told how the start or stop uploading dialog of a device folder ended: true when the folder's
 * auto upload was changed, false when the user cancelled.
 */
public interface UploadToggleListener {
    void onUploadToggleResult(boolean changed);
}
