/*
 * Binds media items to checkable rows of MediaItemView for a StickerTimeline host, with each view
 * serving as its own holder. The first createView builds one shared DecorationContext with four
 * decorators. It sends a click to the host's removeItem and a long press to moveItem, along with
 * the press offsets. Each rebind sets the item and reads its checked state from host.seekTo.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.listview.ListView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.ContentViewDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator.DecorationContext;
import com.brirotix.ui.mediaitem.MediaItemDecorator.ItemState;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PlaceholderRenderer;
import com.brirotix.ui.mediaitem.SelectionCheckDecorator;

public final class MediaItemListAdapter extends ViewHolderAdapter<MediaItemView, MediaItem2> {

    public DecorationContext selectionState;

    public final StickerTimeline host;

    public MediaItemListAdapter(StickerTimeline host) {
        super(0);
        this.host = host;
    }

    public final void onLeftResize(ItemState state) {
        host.removeItem(state.item);
    }

    public final void onRightResize(ItemState state) {
        host.moveItem(state.item, state.offsetX, state.offsetY);
    }

    @Override
    public View createView(LayoutInflater inflator, ListView list) {
        Context context = list.getContext();

        // Built on the first row only. Every later row shares these decorators and listeners.
        if (selectionState == null) {
            selectionState = new DecorationContext(context);
            selectionState.setClickListener(this::onLeftResize);
            selectionState.setLongPressListener(this::onRightResize);

            selectionState.setDecoratorArray(new MediaItemDecorator[]{
                    new PlaceholderRenderer(selectionState),
                    new BitmapDecorator(selectionState, false),
                    new SelectionCheckDecorator(selectionState),
                    new ContentViewDecorator(),
            });
        }

        MediaItemView view = new MediaItemView(context);
        view.setSharedState(selectionState);

        // 1.5 dp is converted to pixels for this display and applied equally on all four sides.
        int padding = Utilities.dpToPxContext(list.getContext(), 1.5f);
        view.setPadding(padding, padding, padding, padding);

        view.setForeground(ColorCompat.getDrawable(context, R.drawable.media_item_foreground));
        // Every row is checkable from creation, so rebinding only has to set the checked state.
        view.setCheckable(true);

        return view;
    }

    @Override
    public MediaItemView getItem(View view) {
        // No separate holder exists. The view from createView is returned by casting, so only
        // MediaItemView instances may reach this adapter.
        MediaItemView mediaItemView = (MediaItemView) view;

        return mediaItemView;
    }

    @Override
    public MediaSource2 getSpec(MediaItem2 item) {
        return item.createLoader();
    }

    /** Each bind of the row, also the rebind that a selection change asks (the list's markItemsChanged). */
    @Override
    public void rebindView(View previousView, MediaItemView view, MediaItem2 boundItem) {
        view.setMediaItemInfo(boundItem);

        long id = boundItem.getMediaId();
        // Selection lives in the host, so the checked state is only as current as the last rebind.
        boolean selected = host.seekTo(id);

        view.setChecked(selected);
    }
}
