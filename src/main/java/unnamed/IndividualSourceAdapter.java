package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.CheckMarkRenderer;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PlaceholderDecorator;

/**
 * Adapter for the photos picked one by one as wallpaper sources: each row is a checkable
 * thumbnail, kept in step with the selection by media id (type 2, the individual items).
 */
public class IndividualSourceAdapter extends ViewHolderAdapter<MediaItemView, MediaItem2> {
    public final SelectionController2<MediaItem2> selectionTracker;
    public MediaItemDecorator.DecorationContext sharedState;

    public IndividualSourceAdapter(SelectionController2<MediaItem2> selectionTracker) {
        super(R.layout.wallpaper_sources_labeled_list_item);
        this.selectionTracker = selectionTracker;
    }

    @Override
    public MediaItemView getItem(View view) {
        MediaItemView thumbnail = (MediaItemView) view.findViewById(R.id.thumbnail);
        thumbnail.setCheckable(true);
        thumbnail.setOnClickListener(this::toggleSelection);
        if (sharedState == null) {
            sharedState = new MediaItemDecorator.DecorationContext(view.getContext());
            sharedState.setDecoratorArray(new MediaItemDecorator[]{
                    new PlaceholderDecorator(sharedState),
                    new BitmapDecorator(sharedState, false),
                    new CheckMarkRenderer(sharedState)});
        }
        thumbnail.setSharedState(sharedState);
        thumbnail.setScaleToViewSize(false);
        return thumbnail;
    }

    @Override
    public MediaSource2 getSpec(MediaItem2 item) {
        return item.createLoader();
    }

    @Override
    public void bindView(View view, MediaItemView thumbnail, MediaItem2 item) {
        thumbnail.setChecked(selectionTracker.isSelected(2, item.getMediaId()));
        thumbnail.setICItemInfo(getSpec(item));
    }

    private void toggleSelection(View child) {
        MediaItemView thumbnail = getValue(child);
        thumbnail.setChecked(!thumbnail.isChecked());
        selectionTracker.toggleItem(2, getData(child).getMediaId());
    }
}
