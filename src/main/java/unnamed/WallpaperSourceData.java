package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper sources and which of them are on. Turning a source on or off writes its setting
 * at once: recent (type 0), favorites (type 1), default images (type 6). The selection methods
 * keep the forms that MultiSelectList gives them for the other source lists.
 */
public class WallpaperSourceData implements PagedList<WallpaperSource> {
    public final WallpaperPreferences preferences;
    public ArrayList<WallpaperSource> sources = new ArrayList<>();
    public List<Integer> selectedIds = new ArrayList<>();
    /** True while a wallpaper refresh of recent or favorite items runs. */
    public boolean hasActive;

    public WallpaperSourceData(Context context) {
        this.preferences = new WallpaperPreferences(context);
    }

    public final void setEnabled(int type, boolean enabled) {
        switch (type) {
            case 0:
                preferences.setRecentEnabled(enabled);
                break;
            case 1:
                preferences.setFavoritesEnabled(enabled);
                break;
            case 6:
                preferences.setDefaultImagesEnabled(enabled);
                break;
        }
    }

    /** Toggles the source; true when it was turned on. */
    @Override
    public boolean updateItem(int position, long itemId) {
        Integer type = (int) itemId;
        boolean added = !selectedIds.remove(type);
        if (added) {
            selectedIds.add(type);
        }
        setEnabled(type, added);
        return added;
    }

    /** Whether the source is on. */
    @Override
    public boolean removeItem(int position, long itemId) {
        return selectedIds.contains((int) itemId);
    }

    /** Turns every listed source on. */
    @Override
    public void clear() {
        if (canLoadMore()) {
            selectedIds = new ArrayList<>();
            for (WallpaperSource source : sources) {
                selectedIds.add(source.type);
                setEnabled(source.type, true);
            }
        }
    }

    /** Turns every source off. */
    @Override
    public void reload() {
        if (!isFinished()) {
            return;
        }
        for (Integer type : selectedIds) {
            setEnabled(type, false);
        }
        selectedIds.clear();
    }

    @Override
    public boolean isLoading() {
        return hasActive;
    }

    /** True while any source is on. */
    @Override
    public boolean isFinished() {
        return !selectedIds.isEmpty();
    }

    @Override
    public boolean isEmpty() {
        return sources.isEmpty();
    }

    /** True while some listed source is off. */
    @Override
    public boolean canLoadMore() {
        return selectedIds.size() < sources.size();
    }

    @Override
    public List<WallpaperSource> get() {
        return sources;
    }
}
