/*
 * Binds collection rows in a list, where each row shows a title, a cover strip of child media,
 * count text, a request view, a menu button and a placeholder image. getItem builds a ViewHolder
 * once per inflated view. rebindView then fills it either as the protected entry or as a regular
 * collection. Click handlers forward to the Listener. The snapped cover offset of each collection
 * is kept in positions by item id: onItemSelected records it, onRecycle restores it, and
 * saveState/restoreState carry it across instances.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.brirotix.micollection.view.MiCollectionCoverView;
import com.brirotix.micollection.view.MiCollectionsRequestView;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CollectionListBinder extends ViewHolderAdapter<CollectionListBinder.ViewHolder, MediaItem7> {
    /**
     * Snapped cover offset per collection item id. Only nonzero offsets are stored, so a missing
     * key means offset 0.
     */
    public final HashMap<Long, Integer> positions = new HashMap<>();
    public final Listener listener;

    public CollectionListBinder(Listener listener) {
        super(R.layout.mi_collection_list_item);
        this.listener = listener;
    }

    /**
     * Runs once per row view. It wires the cover click here because that click does not depend on
     * the bound collection, so rebinding never has to touch it.
     */
    @Override
    public ViewHolder getItem(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.title = view.findViewById(R.id.collection_name);
        viewHolder.cover = view.findViewById(R.id.collection_cover);
        viewHolder.menuButton = view.findViewById(R.id.mi_collection_list_item_menu_button);
        viewHolder.requestView = view.findViewById(R.id.mi_collection_request_view);
        viewHolder.placeholder = view.findViewById(R.id.collection_placeholder);
        // The collection comes from consumeData for this view at click time, not from a captured
        // item, so this one listener stays correct after the holder is rebound.
        viewHolder.cover.setOnClickListener(this::onCoverClick);

        boolean isTablet = Utilities.isTabletContext(view.getContext());
        // Both settings depend only on the device, not on the collection, so they are fixed at
        // creation rather than in rebindView.
        viewHolder.cover.setRatio(isTablet ? 1f : 1.846f);
        viewHolder.cover.setScrollImmediately(isTablet);

        return viewHolder;
    }

    @Override
    public void bindView(View view, ViewHolder viewHolder, MediaItem7 collection) {
        viewHolder.cover.stopScrolling();
    }

    /**
     * Joins the photo and video plural strings with split_and only when both counts are nonzero.
     * For example, photos 3 and videos 0 returns the photos_count text for 3 alone, and 0 and 0
     * returns an empty string. Both plurals are formatted even when one goes unused.
     */
    public final String buildCountText(Resources resources, int photos, int videos) {
        final String countOfPhoto = resources.getQuantityString(R.plurals.photos_count, photos, photos);
        final String countOfVideo = resources.getQuantityString(R.plurals.videos_count, videos, videos);
        if (photos > 0 && videos > 0) {
            return resources.getString(R.string.split_and, countOfPhoto, countOfVideo);
        } else if (photos > 0) {
            return countOfPhoto;
        } else if (videos > 0) {
            return countOfVideo;
        } else {
            return "";
        }
    }

    @Override
    public MediaSource2 getSpec(MediaItem7 collection) {
        ArrayList<MediaItem2> items = collection.getChildMedia();
        // Uses the first child media's loader. An empty child list or a null first entry yields
        // null.
        MediaItem2 first = items.size() != 0 ? items.get(0) : null;
        return first != null ? first.createLoader() : null;
    }

    public final void onCoverItemClick(View view, MediaItem7 collection) {
        final ViewHolder viewHolder = getValue(view);
        final MiCollectionCoverView cover = viewHolder.cover;
        // Cover index 0 is reported as a null cover item, the same as a placeholder click through
        // onCollectionClick. The listener gets a concrete item only when the cover sits past its
        // first position.
        final MediaItem2 item = cover.getCurrentItemIndex() != 0 ? cover.getCurrentItem() : null;
        listener.onCoverItemClicked(collection, item);
    }

    public final void onCoverClick(View view) {
        consumeData(view, data -> onCoverItemClick(view, data));
    }

    public final void onCollectionClick(MediaItem7 collection) {
        listener.onCoverItemClicked(collection, null);
    }

    public final void onPlaceholderClick(View view) {
        consumeData(view, this::onCollectionClick);
    }

    public final void onMenuClick(View view) {
        // The listener receives the clicked view as anchor together with the row's collection.
        forEachData(view, listener::onRequestClicked);
    }

    public final void onProtectedClick(View view) {
        listener.onProtectedClicked();
    }

    public final void onProtectedMenuClick(ViewHolder viewHolder, View view) {
        // The holder's menu button is passed as anchor. When called from the listener set in
        // bindProtected, it is the same view as the clicked one.
        listener.onMenuClicked(viewHolder.menuButton);
    }

    @Override
    public void onRecycle(View view, ViewHolder viewHolder, MediaItem7 collection) {
        // With no stored entry the cover returns to item 0, so a recycled view does not keep the
        // strip position it had for another collection.
        final Integer offset = positions.get(collection.getItemId());
        viewHolder.cover.scrollToItem(offset != null ? offset : 0);
    }

    @Override
    public void onItemSelected(View view, ViewHolder viewHolder, MediaItem7 collection) {
        final int offset = viewHolder.cover.getSnappedOffset();
        // Offset 0 deletes the entry instead of storing 0. For example, offset 2 stores id to 2,
        // and a later offset 0 removes that id again.
        if (offset == 0) {
            positions.remove(collection.getItemId());
        } else {
            positions.put(collection.getItemId(), offset);
        }
    }

    @Override
    public void rebindView(View view, ViewHolder viewHolder, MediaItem7 collection) {
        // kind 512 is the protected collection entry
        if (collection.getKind() == 512) {
            bindProtected(viewHolder);
        } else {
            bindCollection(viewHolder, collection, view);
        }
    }

    /**
     * Sets cover visibility, placeholder and both click listeners again because the same holder
     * may previously have been bound by bindProtected, which changes all of them.
     */
    public final void bindCollection(ViewHolder viewHolder, MediaItem7 collection, View view) {
        final Resources resources = view.getResources();
        viewHolder.title.setText(collection.getTitle());
        viewHolder.cover.setVisibility(View.VISIBLE);
        final String countText = buildCountText(resources, collection.getPhotoCount(), collection.getVideoCount());
        // Shared items show no cover images, only the count, with a dimmed eye placeholder. This
        // branch is taken even when child media exists.
        if (collection.isSharedItem()) {
            viewHolder.cover.setItems(Collections.emptyList(), countText);
            viewHolder.placeholder.setVisibility(View.VISIBLE);
            viewHolder.placeholder.setImageResource(R.drawable.i_72_protect_eye_invisible);
            // ImageView alpha runs from 0 to 255, so 76 draws the placeholder at about 30 percent
            // opacity.
            viewHolder.placeholder.setImageAlpha(76);
        } else if (collection.getChildMedia().size() == 0){
            viewHolder.cover.setItems(Collections.emptyList(), countText);
            viewHolder.placeholder.setVisibility(View.VISIBLE);
            viewHolder.placeholder.setImageResource(R.drawable.i_72_other_collections);
            viewHolder.placeholder.setImageAlpha(76);
        } else {
            viewHolder.cover.setItems(collection.getChildMedia(), countText);
            // With cover items present, the placeholder is removed from layout entirely.
            viewHolder.placeholder.setVisibility(View.GONE);
        }

        // Shared items get a centered gray counter, while others get a right-aligned white one.
        viewHolder.cover.setCounterOrientation(collection.isSharedItem() ? Gravity.CENTER : Gravity.RIGHT);
        viewHolder.cover.setCounterTextColor(resources.getColor(collection.isSharedItem() ? R.color.gray : R.color.white));

        viewHolder.requestView.setMiCollection(collection.getItemId(), collection.isFavorite());
        // Both listeners are reassigned on every bind because bindProtected installs different
        // handlers on these same views.
        viewHolder.placeholder.setOnClickListener(this::onPlaceholderClick);
        viewHolder.menuButton.setOnClickListener(this::onMenuClick);
    }

    public final void bindProtected(ViewHolder viewHolder) {
        viewHolder.title.setText(FormattedText2.ofResource(R.string.protected_collection_name));
        viewHolder.title.setMaxWidth(Integer.MAX_VALUE);
        // The protected entry has no cover strip; only the protect placeholder and the title are
        // shown.
        viewHolder.cover.setVisibility(View.GONE);
        viewHolder.placeholder.setVisibility(View.VISIBLE);
        viewHolder.placeholder.setImageResource(R.drawable.i_72_protect_main);
        viewHolder.placeholder.setImageAlpha(76);
        viewHolder.placeholder.setOnClickListener(this::onProtectedClick);
        // The lambda captures this holder, so the menu anchor is always this row's own menu
        // button.
        viewHolder.menuButton.setOnClickListener((v) -> onProtectedMenuClick(viewHolder, v));
    }

    @Override
    public void restoreState(Bundle state) {
        // Entries are merged into the current map rather than replacing it. The bundle is expected
        // to come from saveState, holding the map under positions.
        positions.putAll((Map<Long, Integer>) state.getSerializable("positions"));
    }

    @Override
    public Bundle saveState() {
        final Bundle bundle = new Bundle();
        // The HashMap is stored as a Serializable under the key restoreState reads.
        bundle.putSerializable("positions", positions);
        return bundle;
    }

    /**
     * Callbacks for row clicks. onCoverItemClicked gets a null coverItem for placeholder clicks
     * and for cover clicks at index 0.
     */
    public interface Listener {
        void onCoverItemClicked(MediaItem7 collection, MediaItem2 coverItem);
        void onMenuClicked(View anchor);
        void onProtectedClicked();
        void onRequestClicked(View anchor, MediaItem7 collection);
    }

    /**
     * Child views of one row, filled by getItem and reused across rebinds.
     */
    public static class ViewHolder {
        public TextView title;
        public MiCollectionCoverView cover;
        public View menuButton;
        public MiCollectionsRequestView requestView;
        public ImageView placeholder;
    }
}
