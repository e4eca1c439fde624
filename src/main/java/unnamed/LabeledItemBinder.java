/*
 * Binds labelled, checkable media thumbnails in a list and keeps their checked state in step with
 * a SelectionController2. getItem builds a ViewHolder for each inflated view and wires the click
 * handler. bindView sets the label, the checked flag and the thumbnail loader from getSpec. A
 * click flips the thumbnail's check and toggles the same item in the controller, keyed by a type
 * number and the item id, where kind 2 maps to type 3 and every other kind maps to 4.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.CheckMarkRenderer;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PlaceholderDecorator;

public class LabeledItemBinder extends ViewHolderAdapter<LabeledItemBinder.ViewHolder, MediaItem7> {

    public final SelectionController2<MediaItem7> selectionListener;
    public MediaItemDecorator.DecorationContext selectionState;

    public LabeledItemBinder(SelectionController2<MediaItem7> selectionListener) {
        super(R.layout.wallpaper_sources_labeled_list_item);
        this.selectionListener = selectionListener;
    }

    private void onItemClicked(View v) {
        MediaItemView itemThumbnail = getValue(v).thumbnail;
        itemThumbnail.setChecked( !itemThumbnail.isChecked());
        MediaItem7 item = getData(v);
        // This mapping must agree with the one in bindView; otherwise a toggled item would be
        // stored under one type and looked up under another, and would show the wrong check state.
        int folderType = (item.getKind() == 2) ? 3 : 4;
        selectionListener.toggleItem(folderType, item.getItemId());
    }

    @Override
    public MediaSource2 getSpec(MediaItem7 item) {
        MediaItem2 record = item.getMedia();
        // A null media record gives a null loader, which bindView passes to the thumbnail as is.
        return record != null ? record.createLoader() : null;
    }

    @Override
    public void bindView(View v, ViewHolder holder, MediaItem7 data) {
        holder.label.setText(data.getTitle());
        boolean video = data.getKind() != 2;
        int type = video ? 4 : 3;
        boolean selected = selectionListener.isSelected(type, data.getItemId());
        holder.thumbnail.setChecked(selected);
        holder.thumbnail.setICItemInfo(getSpec(data));
    }

    @Override
    public ViewHolder getItem(View v) {
        ViewHolder holder = new ViewHolder();
        holder.thumbnail = (MediaItemView) v.findViewById(R.id.thumbnail);
        holder.label = (TextView) v.findViewById(R.id.label);
        holder.thumbnail.setCheckable(true);
        holder.thumbnail.setOnClickListener(this::onItemClicked);
        // One decoration context is built for the first holder and then shared by every later
        // thumbnail, so the placeholder, bitmap and check-mark decorators are created once per
        // binder.
        if (selectionState == null) {
            selectionState = new MediaItemDecorator.DecorationContext(v.getContext());
            selectionState.setDecoratorArray(
                    new MediaItemDecorator[] {
                            new PlaceholderDecorator(selectionState),
                            new BitmapDecorator(selectionState, false),
                            new CheckMarkRenderer(selectionState)
                    }
            );
        }
        holder.thumbnail.setSharedState(selectionState);
        holder.thumbnail.setScaleToViewSize(false);
        return holder;
    }

    public static class ViewHolder {
        public MediaItemView thumbnail;
        public TextView label;
    }
}
