/*
 * RecyclerView adapter that shows a fixed array of image-editing options as rows with an icon and
 * text. Each bind reads the option's selected and showNew flags at that moment to set the
 * activated state and whether a 'new' label shows. It also wires the row click to the option's own
 * listener. A flag change shows on screen only after the item is bound again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public class ImageEditingMenuAdapter extends RecyclerView.Adapter<ImageEditingMenuAdapter.ImageEditingMenuViewHolder> {

    public final CropOption[] items;

    public ImageEditingMenuAdapter(CropOption[] items) {
        this.items = items;
    }

    @Override
    public ImageEditingMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.image_editing_icon_with_text_item, parent, false);
        return new ImageEditingMenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImageEditingMenuViewHolder holder, int position) {
        // Positions index straight into the array, and its length is the item count, so the array
        // must not be changed without notifying the adapter.
        final CropOption item = items[position];
        boolean selected = item.selected.get();

        holder.iconView.setImageDrawable(item.icon);
        holder.iconView.setActivated(selected);

        holder.textView.setText(item.title);
        holder.textView.setActivated(selected);

        // The listener is set again on every bind so that a recycled row reports the option now
        // bound to it.
        holder.itemView.setOnClickListener(view -> onItemClicked(item, holder, view));

        // GONE rather than INVISIBLE, so a hidden label takes no space in the row.
        holder.newLabel.setVisibility(item.showNew.get() ? View.VISIBLE : View.GONE);
    }

    public static void onItemClicked(CropOption item, ImageEditingMenuViewHolder holder, View view) {
        item.listener.onOptionClicked(holder.itemView, item);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public static class ImageEditingMenuViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView textView;
        public final ImageView iconView;
        public final View newLabel;

        /**
         * Looks up the three child views once per inflated row, so binding does no lookups.
         */
        public ImageEditingMenuViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            this.textView = (TextView) ViewUtils.findRequiredView(itemView, R.id.image_editing_menu_item_text);
            this.iconView = (ImageView) ViewUtils.findRequiredView(itemView, R.id.image_editing_menu_item_icon);
            this.newLabel = ViewUtils.findRequiredView(itemView, R.id.image_editing_menu_item_label_new);
        }
    }
}
