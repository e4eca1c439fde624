package unnamed;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Binds the features panel: keeps the panel item last bound, whose rows are the panel's pages, and
 * leaves saving and restoring the panel's state to the subclass.
 */
public abstract class PanelAdapter<VH extends RecyclerView.ViewHolder> implements RecyclerBinder<VH, FeaturesPanelItem> {

    public FeaturesPanelItem boundItem;

    public abstract void restoreState(Parcelable state);

    public abstract Parcelable saveState();

    /** Keeps the item so that getItems gives its rows. */
    public void bindCommon(VH holder, FeaturesPanelItem item) {
        boundItem = item;
    }

    /** The rows of the item last bound; none before the first bind. */
    public List<RowConfig> getItems() {
        return boundItem != null ? boundItem.getItems() : Collections.<RowConfig>emptyList();
    }
}
