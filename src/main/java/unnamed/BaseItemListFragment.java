/*
 * Base list fragment that holds the current DynamicHeaderState and derives item lookup, the
 * current index, and pull and refresh state from its source. Subclasses react to new data through
 * onDataUpdated, which setData calls after invalidate. The device folders loader starts once the
 * activity is created.
 */
package unnamed;

import android.os.Bundle;

public abstract class BaseItemListFragment
        extends SelectionFragment<DynamicHeaderState, MediaItem7>
        implements DeviceFoldersLoader.FoldersHost {
    public DynamicHeaderState data;

    public DynamicHeaderState getData() {
        return data;
    }

    /**
     * Yields null when no data has been set yet; otherwise the source performs the lookup.
     */
    public MediaItem7 findItem(Long uid) {
        return data != null ? data.source.findById(uid) : null;
    }

    /**
     * Reports the source size, so the result is 0 when the data or its source is missing.
     */
    @Override
    public int getCurrentIndex() {
        if (data != null && data.source != null) {
            return data.source.size();
        } else {
            return 0;
        }
    }

    @Override
    public void setData(DynamicHeaderState data) {
        this.data = data;
        invalidate();
        onDataUpdated();
    }

    @Override
    public boolean getPullState() {
        // True when there is nothing to show: no data, no source, or an empty source.
        return (data == null || data.source == null || data.source.size() == 0);
    }

    public abstract void onDataUpdated();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DeviceFoldersLoader.initLoader(this);
    }

    @Override
    public boolean isRefreshEnabled() {
        return (data == null || data.source == null);
    }
}
