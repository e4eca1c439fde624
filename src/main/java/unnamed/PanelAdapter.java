package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Binds the features panel: keeps the panel item last bound, whose rows are the panel's pages, and
 * leaves saving and restoring the panel's state to the subclass.
 */
public abstract class PanelAdapter<VH extends RecyclerView.ViewHolder> extends FeaturesPanelBinder<VH> {

    public FeaturesPanelItem boundItem;

    /** Keeps the item so that getItems gives its rows. */
    public void bindCommon(VH holder, FeaturesPanelItem item) {
        boundItem = item;
    }

    /** The rows of the item last bound; none before the first bind. */
    public List<RowConfig> getItems() {
        return boundItem != null ? boundItem.getItems() : Collections.<RowConfig>emptyList();
    }
}
