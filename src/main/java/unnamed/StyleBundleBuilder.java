/*
 * Reads and writes style-update parameters as typed Bundle entries and sends them with the
 * ACTION_UPDATE_STYLE action. The nullable Long setters either store a value or remove its key, so
 * the matching getter returns null when the key is absent. The array getters return an empty array
 * instead of null. Setters return this for chaining, and sendUpdateStyle passes along the same
 * bundle the setters have been changing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class StyleBundleBuilder {
    public final Bundle bundle;

    public StyleBundleBuilder() {
        this(null);
    }

    public StyleBundleBuilder(final Bundle bundle) {
        // A bundle passed in is used directly rather than copied, so the setters also change the
        // caller's bundle.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Long getDefaultPageStyleId() {
        // containsKey separates an absent key from a stored 0, which getLong alone would return in
        // both cases.
        return bundle.containsKey("defaultPageStyleId") ? bundle.getLong("defaultPageStyleId") : null;
    }

    public Long getDefaultStyleId() {
        return bundle.containsKey("defaultStyleId") ? bundle.getLong("defaultStyleId") : null;
    }

    public Long getDefaultTextCardStyleId() {
        return bundle.containsKey("defaultTextCardStyleId") ? bundle.getLong("defaultTextCardStyleId") : null;
    }

    public long[] getItemIds() {
        final long[] itemIds = bundle.getLongArray("itemIds");
        // A missing key, or a null stored by setItemIds(null), yields the shared empty array
        // rather than null.
        return itemIds == null ? PrimitiveArrays.EMPTY_LONG_ARRAY : itemIds;
    }

    public long getMiDriveId() {
        // Long.MIN_VALUE marks an unset drive id, because a primitive long cannot be null.
        return bundle.getLong("miDriveId", Long.MIN_VALUE);
    }

    public long[] getPageIds() {
        final long[] pageIds = bundle.getLongArray("pageIds");
        return pageIds == null ? PrimitiveArrays.EMPTY_LONG_ARRAY : pageIds;
    }

    public Long getStyleId() {
        return bundle.containsKey("styleId") ? bundle.getLong("styleId") : null;
    }

    public StyleBundleBuilder setDefaultPageStyleId(final Long defaultPageStyleId) {
        if (defaultPageStyleId != null) {
            bundle.putLong("defaultPageStyleId", defaultPageStyleId);
        } else {
            bundle.remove("defaultPageStyleId");
        }
        return this;
    }

    public StyleBundleBuilder setDefaultStyleId(final Long defaultStyleId) {
        if (defaultStyleId != null) {
            bundle.putLong("defaultStyleId", defaultStyleId);
        } else {
            bundle.remove("defaultStyleId");
        }
        return this;
    }

    public StyleBundleBuilder setDefaultTextCardStyleId(final Long defaultTextCardStyleId) {
        if (defaultTextCardStyleId != null) {
            bundle.putLong("defaultTextCardStyleId", defaultTextCardStyleId);
        } else {
            bundle.remove("defaultTextCardStyleId");
        }
        return this;
    }

    public StyleBundleBuilder setItemIds(final long... itemIds) {
        // Unlike the Long setters, this one does not remove its key: a null array is stored as
        // null and read back as empty.
        bundle.putLongArray("itemIds", itemIds);
        return this;
    }

    public StyleBundleBuilder setMiDriveId(final long miDriveId) {
        bundle.putLong("miDriveId", miDriveId);
        return this;
    }

    public StyleBundleBuilder setPageIds(long... pageIds) {
        bundle.putLongArray("pageIds", pageIds);
        return this;
    }

    public StyleBundleBuilder setStyleId(final Long styleId) {
        if (styleId != null) {
            bundle.putLong("styleId", styleId);
        } else {
            bundle.remove("styleId");
        }
        return this;
    }

    public void sendUpdateStyle(final Context context) {
        // Queues work with every parameter set so far; keys cleared through null setters are
        // simply absent.
        ActionHelper.enqueueWork(context, "ACTION_UPDATE_STYLE", bundle);
    }

    public Bundle getBundle() {
        return bundle;
    }

}
