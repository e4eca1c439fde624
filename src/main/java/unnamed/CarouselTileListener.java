package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.brirotix.mediaviewer.MediaPagerFragment;
import com.brirotix.ui.listview.ListView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

/**
 * One tile of the viewer's carousel: the entry's thumbnail. A tap opens that entry's page in the
 * pager.
 */
public class CarouselTileListener extends ViewHolderAdapter<ICThumbnailView, MediaItem8> {
    public final MediaPagerFragment fragment;

    public CarouselTileListener(MediaPagerFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ListView container) {
        return new ICThumbnailView(inflater.getContext());
    }

    @Override
    public ICThumbnailView getItem(View view) {
        ICThumbnailView thumbnail = (ICThumbnailView) view;
        thumbnail.setScaleMode(ScaledBitmapDrawable.ScaleMode.AspectFill);
        thumbnail.setOnClickListener(v -> consumeData(v, entry -> fragment.selectItemById(entry.getItemId())));
        return thumbnail;
    }

    @Override
    public void bindView(View view, ICThumbnailView thumbnail, MediaItem8 entry) {
        if (entry == null)
            return;

        MediaItem2 item = entry.getMediaItem();
        thumbnail.setItem(item.createLoader());
        thumbnail.setContentType(item.getMediaType());
    }
}
