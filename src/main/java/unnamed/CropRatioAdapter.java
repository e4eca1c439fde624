/*
 * RecyclerView adapter that shows one crop aspect-ratio option per row: a label, a ratio icon and
 * a selection highlight, with clicks forwarded to the item's own listener. Each row's icon ratio
 * comes from AspectRatio.values() at the same index. Position 1 is the exception and shows
 * customRatio once it has been set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.imageediting.tools.crop.ui.CropRectangleItem;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public class CropRatioAdapter extends RecyclerView.Adapter<CropRatioAdapter.CropItemHolder> {

    /**
     * Indexed in step with AspectRatio.values(), so this array must not be longer than that enum.
     */
    public final CropOption[] items;
    public CropRatio customRatio;

    public CropRatioAdapter(CropOption[] items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(CropItemHolder holder, int position) {

        CropOption item = items[position];
        // Selection is read from the item at bind time, so a change appears only after the row is
        // rebound.
        boolean selected = item.selected.get();

        holder.iconView.setRotationEnabled(true);
        CropRatio ratio;
        if (position == 1 && (ratio = customRatio) != null) {
            holder.iconView.setAspectRatio(ratio);
        } else {
            holder.iconView.setAspectRatio(AspectRatio.values()[position].getRatio());
        }

        // Rotation is enabled first and then turned off for the first three positions, so only
        // positions 3 and later allow it.
        if (position <= 2) {
            holder.iconView.setRotationEnabled(false);
        }

        holder.iconView.setActivated(selected);

        holder.textLabel.setText(item.title);
        holder.textLabel.setActivated(selected);

        // The listener is replaced on every bind and captures the item currently at this position.
        holder.itemView.setOnClickListener(v -> onItemClick(item, holder, v));
    }

    public static void onItemClick(CropOption item, CropItemHolder holder, View v) {
        item.listener.onOptionClicked(holder.itemView, item);
    }

    @Override
    public CropItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_editing_crop_item, parent, false);
        return new CropItemHolder(root);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    /**
     * Takes effect only when position 1 is next bound, because the adapter is not notified here.
     */
    public void setCustomRatio(CropRatio ratio) {
        customRatio = ratio;
    }

    public static class CropItemHolder extends RecyclerView.ViewHolder {

        public final TextView textLabel;
        public final CropRectangleItem iconView;
        public final View itemView;

        public CropItemHolder(View root) {
            super(root);
            itemView = root;
            textLabel = (TextView) ViewFinder.requireView(root, R.id.image_editing_crop_item_text);
            iconView = (CropRectangleItem) ViewFinder.requireView(root, R.id.image_editing_crop_item_icon);
        }
    }
}
