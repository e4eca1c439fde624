/*
 * Wraps a list of row configs as one discover-panel item whose sort order is a fixed resource id
 * and whose id is that value negated.
 */
package unnamed;

import com.brirotix.orbic.R;

import java.util.List;

/**
 * An item for the discover features panel.
 */
public class FeaturesPanelItem implements IdentifiedItem2 {
    public List<RowConfig> items;

    public FeaturesPanelItem(List<RowConfig> items) {
        this.items = items;
    }

    @Override
    public int getSortOrder() {
        return R.id.discover_view_type_features_panel;
    }

    public List<RowConfig> getItems() {
        return items;
    }

    @Override
    public long getId() {
        // Negating the sort order gives a stable id for this one panel item without any
        // per-instance state.
        return -getSortOrder();
    }

}
