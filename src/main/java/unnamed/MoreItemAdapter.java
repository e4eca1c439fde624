/*
 * Binds the "more" rows of a media picker list: each row shows a formatted count and a name chosen
 * by the item's type, and a click reports that type to the fragment. One click listener is built
 * in the constructor and shared by every row view that getItem prepares.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public class MoreItemAdapter extends ViewHolderAdapter<MoreItemAdapter.ViewHolder, MoreItem> {

    public static class ViewHolder {
        public TextView nameView;
        public TextView countView;
    }

    public final View.OnClickListener clickListener;

    public MoreItemAdapter(final FilePickerFragment fragment) {
        super(R.layout.item_more);
        this.clickListener = createClickListener(fragment);
    }

    @Override
    public void bindView(final View view, final ViewHolder holder, final MoreItem item) {
        final Resources resources = view.getResources();
        holder.countView.setText(resources.getString(
                R.string.media_picker_more_count,
                item.count));
        // Type 2 shows the collections label and 128 the albums label; any other type sets an
        // empty name, so no text from an earlier binding stays on the holder.
        switch (item.type) {
            case 2:
                holder.nameView.setText(R.string.media_picker_more_collections);
                break;
            case 128:
                holder.nameView.setText(R.string.media_picker_more_albums);
                break;
            default:
                holder.nameView.setText("");
        }
    }

    @Override
    public ViewHolder getItem(final View view) {
        final ViewHolder v = new ViewHolder();
        v.nameView = view.findViewById(R.id.source_name);
        v.countView = view.findViewById(R.id.source_count);
        view.setOnClickListener(clickListener);
        return v;
    }

    public final View.OnClickListener createClickListener(FilePickerFragment fragment) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Clicks on a view for which getData gives no item are ignored.
                final MoreItem item = getData(view);
                if (item != null) {
                    fragment.onRevealFlagChanged(item.type);
                }
            }
        };
    }

}
