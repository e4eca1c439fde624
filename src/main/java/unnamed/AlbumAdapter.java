/*
 * Builds and fills album list rows. getItem looks up the row's cover, title, count and check-mark
 * views once, stores them in a ViewHolder and attaches one shared click listener. bindView then
 * fills those views for a MediaAlbum. The listener fragment is used both ways: it answers
 * isSelected for the row's activated state and receives onAlbumClicked with the album that getData
 * returns for the clicked view. The cover comes from cover_photo if present, otherwise from the
 * first entry of photos.data, otherwise it stays null.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

public class AlbumAdapter extends ViewHolderAdapter<AlbumAdapter.ViewHolder, MediaAlbum> {
    public final FacebookAlbumListFragment listener;
    public final Resources resources;
    /**
     * One instance serves every row, so the album is looked up from the clicked view at click time
     * rather than captured per row.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onAlbumClicked(getData(v));
        }
    };

    public AlbumAdapter(Context context, FacebookAlbumListFragment listener) {
        // The row layout resource is handed to the base adapter.
        super(R.layout.facebook_album);
        this.listener = listener;
        resources = context.getResources();
    }

    /**
     * The count is passed twice: first to pick the plural form, then as the format argument, so in
     * English a count of 1 picks the singular text and 5 the plural text.
     */
    public final String getCountLabel(MediaAlbum facebookAlbum) {
        if (facebookAlbum.video) {
            return resources.getQuantityString(R.plurals.videos_count, facebookAlbum.count, facebookAlbum.count);
        }
        return resources.getQuantityString(R.plurals.photos_count, facebookAlbum.count, facebookAlbum.count);
    }

    @Override
    public void bindView(View v, ViewHolder viewholder, MediaAlbum item) {
        viewholder.title.setText(item.name);
        viewholder.count.setText(getCountLabel(item));
        // Activation is set on every bind, to true or false, so a view bound before keeps no
        // selection state from its earlier album.
        boolean flag = listener.isSelected(item.id);
        v.setActivated(flag);
        viewholder.checkMark.setActivated(flag);
        FacebookPhotoCache imageref = null;
        MediaAlbum.ImageRef imageref1 = item.cover_photo;
        if (imageref1 != null) {
            imageref = new FacebookPhotoCache(imageref1.id, imageref1.source);
        } else {
            MediaAlbum.PhotoList photolist = item.photos;
            if (photolist != null) {
                MediaAlbum.ImageRef aimageref[] = photolist.data;
                if (aimageref != null) {
                    // The length check keeps index 0 from being read on an empty list; with no
                    // usable photo the cover is set with null.
                    if (aimageref.length > 0) {
                        MediaAlbum.ImageRef imageref2 = aimageref[0];
                        imageref = new FacebookPhotoCache(imageref2.id, imageref2.source);
                    }
                }
            }
        }
        viewholder.cover.setItem(imageref);
    }

    @Override
    public ViewHolder getItem(View view) {
        AlbumAdapter.ViewHolder viewholder = new AlbumAdapter.ViewHolder();
        viewholder.cover = (ICThumbnailView) view.findViewById(R.id.album_cover);
        viewholder.title = (TextView) view.findViewById(R.id.album_list_item_title);
        viewholder.count = (TextView) view.findViewById(R.id.album_list_item_count);
        viewholder.checkMark = (ImageView) view.findViewById(R.id.album_list_item_check_mark);
        view.setOnClickListener(itemClickListener);
        return viewholder;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; instances are
     * created only in getItem.
     */
    public class ViewHolder {
        public ICThumbnailView cover;
        public TextView title;
        public TextView count;
        public ImageView checkMark;
    }
}
