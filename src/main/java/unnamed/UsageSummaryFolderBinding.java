package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotix.devicefolders.list.dynamicheader.SpaceUsageTableView;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.Switch;

/**
 * Binding for the usage_summary_folder layout, holding each required view found by id.
 */
public final class UsageSummaryFolderBinding {
    public final LinearLayout rootView;

    public final TextView itemsCount;

    public final SpaceUsageTableView localUsageTable;

    public final SpaceUsageTableView cloudUsageTable;

    public final Switch autouploadSwitcher;

    public UsageSummaryFolderBinding(LinearLayout rootView, TextView itemsCount,
            SpaceUsageTableView localUsageTable, SpaceUsageTableView cloudUsageTable,
            Switch autouploadSwitcher) {
        this.rootView = rootView;
        this.itemsCount = itemsCount;
        this.localUsageTable = localUsageTable;
        this.cloudUsageTable = cloudUsageTable;
        this.autouploadSwitcher = autouploadSwitcher;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static UsageSummaryFolderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.usage_summary_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that the layout lacks.
     */
    public static UsageSummaryFolderBinding bind(View rootView) {
        int id = R.id.items_count;
        TextView itemsCount = rootView.findViewById(id);
        if (itemsCount != null) {
            id = R.id.local_usage_table;
            SpaceUsageTableView localUsageTable = rootView.findViewById(id);
            if (localUsageTable != null) {
                id = R.id.cloud_usage_table;
                SpaceUsageTableView cloudUsageTable = rootView.findViewById(id);
                if (cloudUsageTable != null) {
                    id = R.id.autoupload_switcher;
                    Switch autouploadSwitcher = rootView.findViewById(id);
                    if (autouploadSwitcher != null) {
                        return new UsageSummaryFolderBinding((LinearLayout) rootView, itemsCount,
                                localUsageTable, cloudUsageTable, autouploadSwitcher);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
