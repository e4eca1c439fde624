/*
 * Adapter for sidebar rows built from SidebarTab items. getItem builds a holder for a new row and
 * sets one shared click listener on it. rebindView shows either a divider or a labelled row with
 * icon, active state and badge. A click passes getData for the clicked row to the activity's
 * onSidebarItemClick.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.sidebar.SidebarActivity;

public class SidebarAdapter extends ViewHolderAdapter<SidebarAdapter.ViewHolder, SidebarTab> {

    public final SidebarActivity activity;
    public final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The static getActivity reaches the adapter's activity from inside this anonymous
            // listener.
            getActivity(SidebarAdapter.this).onSidebarItemClick(getData(view));
        }

    };

    public SidebarAdapter(SidebarActivity activity) {
        super(R.layout.sidebar_item);
        this.activity = activity;
    }

    @Override
    public ViewHolder getItem(View v) {
        ViewHolder holder = new ViewHolder();
        holder.dividerView = v.findViewById(R.id.sidebar_item_divider);
        holder.layoutView = v.findViewById(R.id.sidebar_item_layout);
        // Label and badge are looked up inside the layout view, not in the row root.
        holder.labelView = holder.layoutView.findViewById(R.id.sidebar_item_label);
        holder.badgeView = holder.layoutView.findViewById(R.id.sidebar_item_badge);
        // One listener instance is shared by all rows.
        v.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void rebindView(View v, ViewHolder holder, SidebarTab item) {
        // The divider is detected by identity with the SidebarTab.divider constant.
        boolean divider = item == SidebarTab.divider;
        // Dividers get NO_ID; other rows get item.id, set on the row view itself.
        v.setId(divider ? View.NO_ID : item.id);
        if (divider) {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.layoutView.setVisibility(View.GONE);
        } else {
            holder.layoutView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.GONE);
            // A title string takes priority over titleRes.
            if (item.title != null) {
                holder.labelView.setTextString(item.title);
            } else {
                holder.labelView.setString(item.titleRes);
            }
            Drawable icon = item.icon;
            // A ready icon is used as is. Only when it is null and iconRes is non-zero is the
            // resource loaded and tinted with the sidebar_item colors. If neither is set, the
            // label shows no drawable.
            if (icon == null && item.iconRes != 0) {
                Context context = v.getContext();
                icon = DrawableLoader.getDrawable(context, item.iconRes);
                if (icon != null) icon.setTintList(ColorCompat.getColorStateList(context, R.color.sidebar_item));
            }
            holder.labelView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            // Marks the row active when its item is, by identity, the activity's current section.
            holder.layoutView.setActivated(item == activity.getCurrentSection());
            // Any non-zero count is shown as text, e.g. 3 becomes "3"; zero hides the badge.
            if (item.badgeCount != 0) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setText(String.valueOf(item.badgeCount));
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
        }
    }

    public static SidebarActivity getActivity(SidebarAdapter adapter) {
        return adapter.activity;
    }

    public static class ViewHolder {
        public View dividerView;
        public View layoutView;
        public TextView labelView;
        public TextView badgeView;
    }

}
