/*
 * Shows albums in a RecyclerView, one row per entry of the current AlbumsData, with a cover,
 * title, count line and a selected look. A pluggable AlbumPredicate decides which rows look
 * selected, both when a row is bound and when it is tapped. Every row cover shares one
 * DecorationContext, which the adapter creates lazily on the first onCreateViewHolder call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PlaceholderRenderer;

public class AlbumListAdapter<AlbumsData extends AlbumProvider<Album>, Album extends ItemDescriptor> extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder>{
    /**
     * Supplies the initial album data and the album and total counts handed to the placeholder
     * renderer.
     */
    public final AlbumCollection<AlbumsData, Album> dataSource;
    /**
     * getItemCount and both position lookups read its getAlbums() list, so it has to stay
     * non-null.
     */
    public AlbumsData albums;
    public MediaItemDecorator.DecorationContext mediaItemAdapter;
    public AlbumPredicate<Album> selector;

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built once from the parent's context and reused by all later holders. The placeholder
        // renderer captures the album and total counts at this moment, so later changes to
        // dataSource don't reach it.
        if (mediaItemAdapter == null) {
            mediaItemAdapter = new MediaItemDecorator.DecorationContext(parent.getContext());
            mediaItemAdapter.setDecoratorArray(new MediaItemDecorator[]{new BitmapDecorator(mediaItemAdapter, true), new PlaceholderRenderer(mediaItemAdapter, dataSource.getAlbumCount(), dataSource.getTotalCount())});
        }
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.third_party_import_album, parent, false);
        // The click callback leads back to this adapter, which finds the album through the
        // holder's current position.
        return new AlbumViewHolder(row, mediaItemAdapter, holder -> onItemClicked(holder));
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final MediaItemDecorator.DecorationContext sharedState;
        public final ClickListener clickListener;
        public MediaItemView cover;
        public TextView title;
        public TextView summary;
        public ImageView selectButton;
        public View topDivider;
        public View bottomDivider;

        /**
         * Views are bound before setupCover and setupClick run, because both of those dereference
         * the views found here.
         */
        public AlbumViewHolder(View itemView, MediaItemDecorator.DecorationContext dc, ClickListener eventHandler) {
            super(itemView);
            sharedState = dc;
            clickListener = eventHandler;
            bindViews(itemView);
            setupCover();
            setupClick();
        }

        private void bindViews(View itemView) {
            cover = itemView.findViewById(R.id.third_party_album_cover);
            title = itemView.findViewById(R.id.third_party_album_title);
            summary = itemView.findViewById(R.id.third_party_album_summary);
            selectButton = itemView.findViewById(R.id.third_party_album_select_button);
            topDivider = itemView.findViewById(R.id.third_party_album_top_divider);
            bottomDivider = itemView.findViewById(R.id.third_party_album_bottom_divider);
        }

        public static ImageView getSelectButton(AlbumViewHolder holder) {
            return holder.selectButton;
        }

        public static void bindCounts(AlbumViewHolder holder, int photosCount, int videosCount) {
            holder.setCountText(photosCount, videosCount);
        }

        public static void bindCoverInfo(AlbumViewHolder holder, String itemType) {
            holder.setCoverInfo(itemType);
        }

        public final void setupCover() {
            cover.setSharedState(sharedState);
        }

        public final void setupClick() {
            itemView.setOnClickListener(view -> onItemClick(view));
        }

        public final void onItemClick(View view) {
            clickListener.onItemClick(this);
        }

        public final void setCoverInfo(String itemType) {
            cover.setICItemInfo(new IcItemInfo(itemType));
        }

        public void setTitle(String name) {
            title.setText(name);
        }

        /**
         * Resources come from the AppContextHolder context. With 5 photos and 0 videos the line is
         * only the photos plural. With 5 photos and 2 videos, both plurals are joined through
         * R.string.split.
         */
        public final void setCountText(int photosCount, int videosCount) {
            Context cx = AppContextHolder.get();
            String photosCountText = cx.getResources().getQuantityString(R.plurals.photos_count, photosCount, photosCount);
            String videosCountText = cx.getResources().getQuantityString(R.plurals.videos_count, videosCount, videosCount);
            if (videosCount != 0) {
                String splitCountText = cx.getString(R.string.split, photosCountText, videosCountText);
                photosCountText = splitCountText;
            }
            summary.setText(photosCountText);
        }

        /**
         * The dividers show only while the row is selected; otherwise they are GONE and take no
         * layout space.
         */
        public void setSelectedState(boolean isSelected) {
            int visibility = isSelected ? View.VISIBLE : View.GONE;
            topDivider.setVisibility(visibility);
            bottomDivider.setVisibility(visibility);
        }

        public interface ClickListener {
            void onItemClick(AlbumViewHolder holder);
        }
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        // Selection, title, counts and cover type are all set on every bind, so a recycled holder
        // keeps nothing from its previous album.
        Album info = albums.getAlbums().get(position);
        setItemSelected(holder, selector.isSelectable(info));
        holder.setTitle(info.getName());
        // getKind() is passed as the photo count and getSize() as the video count.
        AlbumViewHolder.bindCounts(holder, info.getKind(), info.getSize());
        AlbumViewHolder.bindCoverInfo(holder, info.getMimeType());
    }

    /**
     * Keeps three things in step: the button's activated state, the row background (black_03 or
     * transparent) and the divider visibility.
     */
    public final void setItemSelected(AlbumViewHolder holder, boolean isActive) {
        AlbumViewHolder.getSelectButton(holder).setActivated(isActive);
        int bgResId = isActive ? R.color.black_03 : R.color.transparent;
        holder.itemView.setBackgroundResource(bgResId);
        holder.setSelectedState(isActive);
    }

    @Override
    public int getItemCount() {
        return this.albums.getAlbums().size();
    }

    /**
     * The adapter is not notified here; rows use the new predicate only when they are next bound.
     */
    public void setSelector(AlbumPredicate<Album> predicate) {
        selector = predicate;
    }

    public final void onItemClicked(AlbumViewHolder holder) {
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder has no data
        // position, for example during removal, and such clicks are ignored.
        int position = holder.getAdapterPosition();
        if (position == -1) return;
        Album album = albums.getAlbums().get(position);
        // After a click, the highlight comes from the predicate's isRemovable answer for that
        // album.
        boolean active = selector.isRemovable(album);
        setItemSelected(holder, active);
    }

    /**
     * notifyDataSetChanged rebinds every visible row against the new data.
     */
    public void setAlbums(AlbumsData albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    public AlbumListAdapter(AlbumCollection<AlbumsData, Album> provider) {
        this.dataSource = provider;
        // No row is highlighted until setSelector replaces this predicate.
        this.albums = provider.getData();
        this.selector = new NoopSelector();
    }

    public class NoopSelector implements AlbumPredicate<Album> {
        @Override
        public boolean isSelectable(Album album) {
            return false;
        }

        @Override
        public boolean isRemovable(Album album) {
            return false;
        }
    }
}
