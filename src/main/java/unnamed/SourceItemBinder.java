/*
 * Binds MediaItem7 entries to item_source rows that show a name, a line of photo and video counts,
 * and a thumbnail. getItem builds a holder from the row's three views and wires a row click that
 * passes the row's data to the fragment's openItem through consumeData. bindView then fills the
 * holder and uses getSpec for the thumbnail source. The flags field decides which counts appear.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

public final class SourceItemBinder extends ViewHolderAdapter<SourceItemBinder.SourceHolder, MediaItem7> {
    public final FilePickerFragment fragment;
    /**
     * Bit 1 shows photo counts and bit 2 shows video counts; with flags 0, every row reads as
     * having no media.
     */
    public final int flags;

    public SourceItemBinder(FilePickerFragment fragment, int flags) {
        super(R.layout.item_source);
        this.fragment = fragment;
        this.flags = flags;
    }

    @Override
    public void bindView(View view, SourceHolder holder, MediaItem7 object) {
        holder.nameView.setText(object.getTitle());
        holder.infoView.setText(buildCountText(view.getResources(), object));
        holder.thumbnail.setContentType(1);
        MediaSource2 bucketThumbnail = getSpec(object);
        // INVISIBLE rather than GONE keeps the thumbnail's layout space when the item has no
        // media.
        if (bucketThumbnail != null) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setItem(bucketThumbnail, Integer.MAX_VALUE, Integer.MAX_VALUE);
        } else {
            holder.thumbnail.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public SourceHolder getItem(View view) {
        SourceHolder holder = new SourceHolder();
        holder.thumbnail = (ICThumbnailView) view.findViewById(R.id.source_thumbnail);
        holder.nameView = (TextView) view.findViewById(R.id.source_name);
        holder.infoView = (TextView) view.findViewById(R.id.source_info);
        view.setOnClickListener(clickedView -> onItemClicked(clickedView));
        return holder;
    }

    private void onItemClicked(View view) {
        consumeData(view, fragment::openItem);
    }

    @Override
    public MediaSource2 getSpec(MediaItem7 item) {
        MediaItem2 thumb = item.getMedia();
        return thumb != null ? thumb.createLoader() : null;
    }

    public final String buildCountText(Resources res, MediaItem7 bucket) {
        int numPhotos = hasPhotos() ? bucket.getPhotoCount() : 0;
        int numVideos = hasVideos() ? bucket.getVideoCount() : 0;
        String photoCount = res.getQuantityString(R.plurals.photos_count, numPhotos, Integer.valueOf(numPhotos));
        String videoCount = res.getQuantityString(R.plurals.videos_count, numVideos, Integer.valueOf(numVideos));
        // Example: 3 photos and 2 videos give both texts joined by the split string; 3 and 0 give
        // the photo text alone; 0 and 0 give the none string. A count masked off by flags counts
        // as 0.
        return (numPhotos <= 0 || numVideos <= 0) ? numPhotos > 0 ? photoCount : numVideos > 0 ? videoCount : res.getString(R.string.media_picker_count_none) : res.getString(R.string.split, photoCount, videoCount);
    }

    public final boolean hasPhotos() {
        return (this.flags & 1) != 0;
    }

    public final boolean hasVideos() {
        return (this.flags & 2) != 0;
    }

    public static class SourceHolder {
        public TextView infoView;
        public TextView nameView;
        public ICThumbnailView thumbnail;
    }
}
