package unnamed;

/**
 * The media viewer's item actions: what a menu entry, a drag-and-drop target or a request asks
 * to do with the selected items.
 */
public enum EventType {
    addToCollection,
    removeFromCollection,
    addToMiDrive,
    removeFromMiDrive,
    addToLiveWallpapers,
    keep,
    delete,
    repeat,
    share
}
