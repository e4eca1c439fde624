/*
 * Adapts a list of media items to RecyclerView rows, each a MediaItemView built in code rather
 * than inflated. The adapter owns one DecorationContext that every created view shares. The
 * constructor fills that context with the decorator array and a click listener that reports a
 * clicked item's media id to the caller's consumer. Callers must call setItems before the list is
 * laid out, since the count, ids and binding all read items. setSelectedId marks the row whose
 * media id matches as checked.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PlaceholderRenderer;
import com.brirotix.ui.mediaitem.RoundRectDecor;
import com.brirotix.ui.mediaitem.SelectionOutlineDecorator;

public class MediaItemListAdapter2 extends RecyclerView.Adapter<MediaItemListAdapter2.MediaItemViewHolder> {
    public final MediaItemDecorator.DecorationContext sharedState;
    public ItemMap<MediaItem2> items;
    public Long selectedId;

    public MediaItemListAdapter2(Context context, Consumer2<Long> consumer) {
        // Stable ids come from getItemId returning the media id, so RecyclerView can match rows to
        // items across the full refreshes that setItems and setSelectedId trigger.
        setHasStableIds(true);

        sharedState = new MediaItemDecorator.DecorationContext(context);

        MediaItemDecorator.DecorationContext state = sharedState;
        int fallbackColor = ColorCompat.getColor(context, R.color.main_background);
        MediaItemDecorator[] decorators = {
                new RoundRectDecor(state, 2.0F, fallbackColor),

                new PlaceholderRenderer(state),
                new BitmapDecorator(state, true)
                        .withBlendMode(PorterDuff.Mode.SRC_IN),
                new ElevationEffect(state, 2.0F, 14.0F),
                new SelectionOutlineDecorator(sharedState, 2),
        };
        // The array is stored on the same context that each decorator was built with.
        state.setDecoratorArray(decorators);

        state.setClickListener(selection -> notifySelection(consumer, selection));
    }

    /**
     * Unwraps the clicked ItemState to its item's media id, so the listener receives only the id.
     */
    public static void notifySelection(Consumer2<Long> listener, MediaItemDecorator.ItemState selection) {
        Long mediaId = selection.item.getMediaId();
        listener.accept(mediaId);
    }

    /**
     * Layout-change callback that sets the column width to the new laid-out width; for example,
     * left 12 and right 372 give 360. The top, bottom and old bounds are ignored.
     */
    public static void updateColumnWidth(
            MediaItemView view, View v, int left, int top,
            int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.setColumnWidth(right - left);
    }

    /**
     * Linear scan that returns the first position whose media id matches, or -1 when none does.
     */
    public int indexOfItemId(long mediaItemId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMediaId() == mediaItemId)
                return i;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getMediaId();
    }

    @Override
    public void onBindViewHolder(MediaItemViewHolder holder, int position) {
        MediaItem2 item = items.get(position);
        holder.mediaView.setMediaItemInfo(item);
        // A row is checked only when a selection exists and its id equals this item's media id, so
        // a null selection leaves every row unchecked.
        holder.mediaView.setChecked(selectedId != null && item.getMediaId() == selectedId);
    }

    @Override
    public MediaItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        MediaItemView view = new MediaItemView(context);
        view.setSharedState(sharedState);

        // android:padding="6dp"
        int padding = Utilities.dpToPxContext(context, 6);

        // android:width="120dp"
        int width = RecyclerView.LayoutParams.WRAP_CONTENT;
        // Width wraps content on phones and is fixed at 120dp only on tablets, while the 83dp
        // height applies everywhere.
        if (Utilities.isTabletContext(context)) {
            width = Utilities.dpToPxContext(context, 120);
        }
        // android:height="83dp"
        int height = Utilities.dpToPxContext(context, 83);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, height);
        view.setLayoutParams(params);
        view.setPadding(padding, padding, padding, padding);
        view.setIgnoreClipBounds(true);

        // Keep the column width in sync with the laid-out width.
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                updateColumnWidth(view, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        return new MediaItemViewHolder(view);
    }

    public void setItems(ItemMap<MediaItem2> items) {
        this.items = items;
        // This is a full refresh, so every row is rebound.
        notifyDataSetChanged();
    }

    /**
     * Sets the selected state for the view.
     * When set to {@code Long} sets it for this id,
     * when {@code null} clears the select state for all items.
     *
     * @param selectedId item id to select or {@code null} to deselect all items.
     */
    public void setSelectedId(Long selectedId) {
        this.selectedId = selectedId;
        // Rebinds every row, so the previously checked row is cleared and the new one is checked.
        notifyDataSetChanged();
    }

    /**
     * Keeps the row view already typed as MediaItemView, so binding needs no cast.
     */
    public static class MediaItemViewHolder extends RecyclerView.ViewHolder {
        public final MediaItemView mediaView;

        public MediaItemViewHolder(MediaItemView itemView) {
            super(itemView);
            mediaView = itemView;
        }
    }
}
