package unnamed;

/**
 * Hears of changes that a media item cell must redraw for: its size level and an upload's
 * progress for a local item id.
 */
public interface ItemStateListener {
    void onSizeLevelChanged(int sizeLevel);

    void onProgressChanged(long localId);
}
