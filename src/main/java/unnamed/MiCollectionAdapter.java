/*
 * Binds collection rows to list item views: each CollectionViewHolder shows a collection's title,
 * photo and video counts, and either a cover view of its child media or a placeholder image when
 * the collection is shared or has no child media. Cover, placeholder and menu clicks go to the
 * CollectionListener given at construction. The cover's scroll position per collection id is kept
 * in scrollPositions, shared by all holders, so a rebound holder scrolls back to it; saveState and
 * restoreState carry that map in a Bundle under "positions".
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.micollection.view.MiCollectionCoverView;
import com.brirotix.micollection.view.MiCollectionsRequestView;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.util.Collections;
import java.util.HashMap;

public final class MiCollectionAdapter implements ViewHolderDelegate<MiCollectionAdapter.CollectionViewHolder, CollectionRow> {

    /**
     * Keyed by collection item id; written through the cover listener set in bind.
     */
    public final HashMap<Long, Integer> scrollPositions = new HashMap<>();
    public CollectionListener listener;

    public MiCollectionAdapter(CollectionListener listener) {
        this.listener = listener;
    }

    /**
     * Both plural strings are built first; they are joined with split_and only when both counts
     * are positive. For 3 photos and 0 videos only the photos text is returned, and for 0 and 0 an
     * empty string.
     */
    public final String formatCountsFor(Resources resources, int photos, int videos) {
        String photosText = resources.getQuantityString(R.plurals.photos_count, photos, photos);
        String videosText = resources.getQuantityString(R.plurals.videos_count, videos, videos);
        if (photos > 0 && videos > 0) return resources.getString(R.string.split_and, photosText, videosText);
        if (photos > 0) return photosText;
        if (videos > 0) return videosText;
        return "";
    }

    @Override
    public void bindViewHolder(CollectionViewHolder holder, CollectionRow collectionRow) {
        holder.bind(collectionRow.getCollection());
    }

    @Override
    public CollectionViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CollectionViewHolder(inflater.inflate(R.layout.mi_collection_list_item, parent, false));
    }

    /**
     * A null state or a Bundle without "positions" leaves the map unchanged; otherwise saved
     * entries are merged in, overwriting matching ids. The state must be a Bundle such as
     * saveState returns.
     */
    public void restoreState(Parcelable state) {
        if (state == null) return;
        HashMap<Long, Integer> states = (HashMap<Long, Integer>) ((Bundle) state).getSerializable("positions");
        if (states == null) return;
        for (int i = 0; i < states.size(); i++) {
            scrollPositions.putAll(states);
        }
    }

    public Parcelable saveState() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("positions", scrollPositions);
        return bundle;
    }

    public static interface CollectionListener {
        void onCollectionClick(MediaItem7 collection, MediaItem2 selectAction);

        void onMenuClick(View view, MediaItem7 collection);
    }

    public final class CollectionViewHolder extends RecyclerView.ViewHolder {

        public MiCollectionCoverView coverView;
        public MiCollectionsRequestView requestView;
        public View menuButton;
        public TextView nameView;
        public ImageView placeholderView;
        public View itemView;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.collection_name);
            coverView = (MiCollectionCoverView) itemView.findViewById(R.id.collection_cover);
            menuButton = itemView.findViewById(R.id.mi_collection_list_item_menu_button);
            requestView = (MiCollectionsRequestView) itemView.findViewById(R.id.mi_collection_request_view);
            placeholderView = (ImageView) itemView.findViewById(R.id.collection_placeholder);
            Resources res = itemView.getResources();
            // The placeholder spans the screen width minus 46 dp on each side, with height at
            // width divided by 1.5. If the two margins convert to 276 px on a 1080 px screen,
            // width is 804 and height 536.
            int horizontalSpacing = 46;
            int placeholderWidth = (int) (res.getDisplayMetrics().widthPixels - Utilities.dpToPx(res, 2 * horizontalSpacing));
            int placeholderHeight = (int) (placeholderWidth / 1.5);
            ViewGroup.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(placeholderWidth, placeholderHeight);
            layoutParams.setMargins(Utilities.dpToPx(res, 46), Utilities.dpToPx(res, 44), Utilities.dpToPx(res, 46), 0);
            placeholderView.setLayoutParams(layoutParams);
        }

        public void bind(final MediaItem7 collection) {
            final Resources res = itemView.getResources();

            // Tablets get a square cover that scrolls immediately; other devices use a 1.5 ratio.
            final boolean inTablet = Utilities.isTabletContext(itemView.getContext());
            final long id = collection.getItemId();

            coverView.setOnClickListener(v -> onCoverClicked(collection, v));
            placeholderView.setOnClickListener(v -> onPlaceholderClicked(collection, v));
            menuButton.setOnClickListener(v -> onMenuButtonClicked(collection, v));

            coverView.setRatio(inTablet ? 1 : 1.5f);
            coverView.setScrollImmediately(inTablet);

            nameView.setText(collection.getTitle());
            int photosCount = collection.getPhotoCount();
            int videoCount = collection.getVideoCount();

            String statsText = formatCountsFor(res, photosCount, videoCount);
            // Shared collections and those without child media both show an empty cover with the
            // stats text and a placeholder at alpha 76 of 255, differing only in the image;
            // otherwise the placeholder is hidden.
            if (collection.isSharedItem()) {
                coverView.setItems(Collections.<MediaItem2>emptyList(), statsText);
                placeholderView.setVisibility(View.VISIBLE);
                placeholderView.setImageResource(R.drawable.i_72_protect_eye_invisible);
                placeholderView.setImageAlpha(76);
            } else {
                if (collection.getChildMedia().size() == 0) {
                    coverView.setItems(Collections.<MediaItem2>emptyList(), statsText);
                    placeholderView.setVisibility(View.VISIBLE);
                    placeholderView.setImageResource(R.drawable.i_72_other_collections);
                    placeholderView.setImageAlpha(76);
                } else {
                    coverView.setItems(collection.getChildMedia(), statsText);
                    placeholderView.setVisibility(View.GONE);
                }
            }
            coverView.setCounterOrientation(collection.isSharedItem() ? 17 : 5);
            coverView.setCounterTextColor(res.getColor(collection.isSharedItem() ? R.color.gray : R.color.white));
            requestView.setMiCollection(collection.getItemId(), collection.isFavorite());
            // Scrolling stops before the saved position, if any, is applied to this collection.
            coverView.stopScrolling();

            if (scrollPositions.get(id) != null) {
                coverView.scrollToItem(scrollPositions.get(id));
            }
            coverView.setListener(position -> rememberPosition(id, position));
        }

        private void onCoverClicked(MediaItem7 collection, View view) {
            MediaItem2 action = null;
            // At index 0 the action is null, the same as a placeholder click; any other index
            // passes the cover's current item.
            if (coverView.getCurrentItemIndex() != 0) {
                action = coverView.getCurrentItem();
            }
            listener.onCollectionClick(collection, action);
        }

        public final void onMenuButtonClicked(MediaItem7 collection, View view) {
            listener.onMenuClick(view, collection);
        }

        private void onPlaceholderClicked(MediaItem7 collection, View view) {
            listener.onCollectionClick(collection, null);
        }

        public final void rememberPosition(long id, int position) {
            scrollPositions.put(id, position);
        }

    }

}
