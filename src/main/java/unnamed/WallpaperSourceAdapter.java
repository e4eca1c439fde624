/*
 * Binds WallpaperSource items into a checkable MediaItemView thumbnail with a label. Selection
 * lives in the SelectionController2, keyed by source id with -1L as the second argument. Binds
 * read it, and clicks toggle both the view and the tracker. The first holder created builds one
 * decoration context with placeholder, bitmap and check-mark decorators, and every later holder
 * shares it.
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

public class WallpaperSourceAdapter extends ViewHolderAdapter<WallpaperSourceAdapter.WallpaperSourceViewHolder, WallpaperSource> {
    public static class WallpaperSourceViewHolder {
        public MediaItemView thumbnail;
        public TextView label;
    }

    public final SelectionController2<WallpaperSource> selectionTracker;
    public MediaItemDecorator.DecorationContext sharedState;

    public WallpaperSourceAdapter(SelectionController2<WallpaperSource> selectionTracker) {
        super(R.layout.wallpaper_sources_labeled_list_item);
        this.selectionTracker = selectionTracker;
    }

    @Override
    public WallpaperSourceViewHolder getItem(View view) {
        WallpaperSourceViewHolder holder = new WallpaperSourceViewHolder();
        holder.thumbnail = (MediaItemView) view.findViewById(R.id.thumbnail);
        holder.label = (TextView) view.findViewById(R.id.label);
        holder.thumbnail.setCheckable(true);
        holder.thumbnail.setOnClickListener((child) -> {
            toggleSelection(child);
        });
        // Built only on the first getItem call, from that view's context, then reused.
        if (sharedState == null) {
            sharedState = new MediaItemDecorator.DecorationContext(view.getContext());
            MediaItemDecorator[] decorators = new MediaItemDecorator[]{
                    new PlaceholderDecorator(sharedState),
                    new BitmapDecorator(sharedState, false),
                    new CheckMarkRenderer(sharedState)};
            sharedState.setDecoratorArray(decorators);
        }
        holder.thumbnail.setSharedState(sharedState);
        holder.thumbnail.setScaleToViewSize(false);
        return holder;
    }

    @Override
    public void bindView(View child, WallpaperSourceViewHolder holder, WallpaperSource source) {
        // The checked state is re-read from the tracker on every bind, so the view follows the
        // current selection.
        holder.thumbnail.setChecked(selectionTracker.isSelected(source.id, -1L));
        final MediaSource2 imageSource = source.imageSource;
        // A source's own image takes priority. Without one, ids 0 and 1 get fixed placeholder
        // drawables and any other id gets no drawable set here.
        if (imageSource != null) {
            holder.thumbnail.setICItemInfo(imageSource);
        } else {
            switch (source.id) {
                case 0:
                    holder.thumbnail.setDrawableRes(R.drawable.i_48_wallpaper_sources_placeholder_recent);
                    break;
                case 1:
                    holder.thumbnail.setDrawableRes(R.drawable.i_48_wallpaper_sources_placeholder_favorites);
                    break;
            }
        }
        holder.label.setText(source.label);
    }

    private void toggleSelection(View child) {
        WallpaperSourceViewHolder holder = getValue(child);
        // The view's check is flipped here rather than by rebinding, so view and tracker stay in
        // step only while both toggles run together.
        holder.thumbnail.setChecked(!holder.thumbnail.isChecked());
        WallpaperSource source = getData(child);
        selectionTracker.toggleItem(source.id, -1L);
    }
}
