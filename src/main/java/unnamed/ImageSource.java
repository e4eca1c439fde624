package unnamed;

import android.content.Context;

/**
 * A MediaSource2 whose subclasses name its parts differently: getId is the key prefix,
 * getLinkedItem the storage location, initialize loads the info and isEnabled allows the disk
 * cache.
 */
public abstract class ImageSource extends MediaSource2 {

    public abstract String getId();

    public abstract StorageLocation getLinkedItem();

    public abstract void initialize(Context context);

    public abstract boolean isEnabled();

    @Override
    public String getKeyPrefix() {
        return getId();
    }

    @Override
    public StorageLocation getStorageLocation() {
        return getLinkedItem();
    }

    @Override
    public void loadInfo(Context context) {
        initialize(context);
    }

    @Override
    public boolean isDiskCacheAllowed() {
        return isEnabled();
    }
}
