/*
 * Binds collection entries of a popup list to rows with a checkable thumbnail and a title, and
 * forwards row clicks and selection state to the host. All rows share one decoration context whose
 * decorators draw the bitmap, border, selection overlay, corner icon and collection icon.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.BorderDecorator;
import com.brirotix.ui.mediaitem.CollectionIconDecorator;
import com.brirotix.ui.mediaitem.CornerIconDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.SelectionOverlay;

public class CollectionPopupAdapter extends ViewHolderAdapter<CollectionPopupAdapter.CollectionViewHolder, MediaItem7> {

    public MediaItemDecorator.DecorationContext sharedState;

    public final CollectionListHost host;

    public CollectionPopupAdapter(CollectionListHost host) {
        super(R.layout.popup_collection_list_item);

        this.host = host;

        // The field has no initializer, so this branch runs once per adapter and every row made by
        // getItem reuses the same context.
        if (sharedState == null) {
            sharedState = new MediaItemDecorator.DecorationContext(host.getContext());
            MediaItemDecorator[] renderers = new MediaItemDecorator[]{
                    new BitmapDecorator(sharedState, false),
                    new BorderDecorator(sharedState, false),
                    new SelectionOverlay(sharedState),
                    new CornerIconDecorator(sharedState),
                    new CollectionIconDecorator(sharedState)
            };

            sharedState.setDecoratorArray(renderers);
        }
    }

    @Override
    public void bindView(View detail, CollectionViewHolder holder, MediaItem7 data) {
        // The thumbnail shows the entry's context media item, not the collection itself.
        MediaItem2 contextItem = data.getContextMedia();
        holder.thumbnail.setMediaItemInfo(contextItem);
        holder.label.setText(data.getTitle());
        // Checked state is asked of the host on every bind, so a recycled row shows the current
        // selection.
        holder.thumbnail.setChecked(host.isCollectionSelected(data));
    }

    @Override
    public CollectionViewHolder getItem(View detail) {
        CollectionViewHolder holder = new CollectionViewHolder();

        holder.thumbnail = detail.findViewById(R.id.popup_collection_list_item_thumbnail);
        holder.thumbnail.setSharedState(sharedState);

        holder.label = detail.findViewById(R.id.popup_collection_list_item_label);
        holder.thumbnail.setCheckable(true);
        // One listener serves all rows; getData(v) looks up the entry bound to the clicked row.
        detail.setOnClickListener(onItemClickListener);
        return holder;
    }

    public final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            host.onCollectionClicked(getData(v));
        }
    };

    public static class CollectionViewHolder {
        public com.brirotix.ui.mediaitem.MediaItemView thumbnail;
        public TextView label;
    }
}
