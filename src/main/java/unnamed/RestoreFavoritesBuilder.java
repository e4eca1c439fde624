package unnamed;

import android.os.Bundle;

import java.util.Collection;

/**
 * Builds the bundle of ACTION_RESTORE_MEDIA_ITEMS: the local ids of the items to bring back from
 * recently deleted, read again by RestoreMediaItemsArgs.
 */
public final class RestoreFavoritesBuilder {

    public final Bundle bundle = new Bundle();

    public RestoreFavoritesBuilder setItems(Collection<MediaItem2> items) {
        bundle.putLongArray("mediaItemIds", MediaItemsArgs.ofMediaItems(items).getMediaItemIds());
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
