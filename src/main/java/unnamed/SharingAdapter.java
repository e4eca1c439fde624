/*
 * RecyclerView adapter over a mixed list of TagPage and SharePage items. A TagPage becomes a row
 * of up to four circular avatar thumbnails. A SharePage becomes an icon-and-name row whose click
 * hands the page to clickListener. setItems replaces the whole list and redraws all rows. View
 * type 1 or 2 picks both the layout in onCreateViewHolder and the holder cast in onBindViewHolder,
 * so the two switches must stay in step.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.AnimatedCirclesLayout;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.CircleOverlayRenderer;
import com.brirotix.ui.mediaitem.LabelRenderer;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;

import java.util.ArrayList;
import java.util.List;

public class SharingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setItems is called, and while null the adapter reports zero rows.
     */
    public List<Object> items;
    public Consumer2<SharePage> clickListener;

    public SharingAdapter(Consumer2<SharePage> clickListener) {
        this.clickListener = clickListener;
    }
    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        Object item = items.get(position);
        if (item instanceof ShareData) {
            // ShareData gets one fixed id, Long.MIN_VALUE; a SharePage uses its own id; any other
            // type throws.
            return Long.MIN_VALUE;
        }
        if (item instanceof SharePage) {
            return ((SharePage) item).getId();
        }

        throw new IllegalStateException(item.getClass().getName());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // TagPage is checked before SharePage, so a TagPage maps to type 1 even if it is also a
        // SharePage; any other type throws with its class name.
        if (item instanceof TagPage) {
            return 1;
        }
        if (item instanceof SharePage) {
            return 2;
        }
        throw new IllegalStateException(item.getClass().getName());

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Switches on the holder's type rather than the item's, relying on the type chosen for
        // this position in getItemViewType.
        switch (holder.getItemViewType()) {
            case 1:
                ThumbnailsViewHolder thumbnailsViewHolder = (ThumbnailsViewHolder) holder;
                thumbnailsViewHolder.bind((TagPage) item);
                break;
            case 2:
                TargetViewHolder targetViewHolder = (TargetViewHolder) holder;
                targetViewHolder.bind((SharePage) item);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                // The circle animation preset is set once per created view, not on each bind.
                view = inflater.inflate(R.layout.sharing_thumbnails_layout, parent, false);
                ((AnimatedCirclesLayout) ViewFinder.find(view, R.id.animated_circles_layout))
                        .setCircles(AnimatedCirclesLayout.presetC);
                return new ThumbnailsViewHolder(view);
            case 2:
                view = inflater.inflate(R.layout.sharing_target_item, parent, false);
                return new TargetViewHolder(view);
            default:
                break;
        }
        return null;
    }

    public class ThumbnailsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the thumbnails in the order 1, 4, 3, 2, so index 0 is the first view and indexes 1
         * to 3 are the ones bind hides for a single item.
         */
        public List<MediaItemView> thumbnailViews = new ArrayList<>();

        public ThumbnailsViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            MediaItemView thumbnailView1 = ViewFinder.find(itemView, R.id.thumbnail_view_1);
            // The first thumbnail gets a 3 dp radius offset and the other three get 2 dp, each
            // with its own avatar drawable.
            setupThumbnail(thumbnailView1, Utilities.dpToPxContext(context, 3.0F),
                    R.drawable.avatar_2_blue);

            MediaItemView thumbnailView2 = ViewFinder.find(itemView, R.id.thumbnail_view_2);
            setupThumbnail(thumbnailView2, Utilities.dpToPxContext(context, 2.0F),
                    R.drawable.avatar_0_green);

            MediaItemView thumbnailView3 = ViewFinder.find(itemView, R.id.thumbnail_view_3);
            setupThumbnail(thumbnailView3, Utilities.dpToPxContext(context, 2.0F),
                    R.drawable.avatar_1_yellow);

            MediaItemView thumbnailView4 = ViewFinder.find(itemView, R.id.thumbnail_view_4);
            setupThumbnail(thumbnailView4, Utilities.dpToPxContext(context, 2.0F),
                    R.drawable.avatar_3_red);

            thumbnailViews.add(thumbnailView1);
            thumbnailViews.add(thumbnailView4);
            thumbnailViews.add(thumbnailView3);
            thumbnailViews.add(thumbnailView2);
        }

        public void bind(TagPage page) {
            // One id or one tag counts as a single item, so indexes 1 to 3 are hidden; otherwise
            // they are shown, and index 0 is left as it is.
            boolean shouldShowTar = (page.ids != null && page.ids.size() == 1) ||
                    (page.tags != null && page.tags.size() == 1);
            thumbnailViews.get(1).setVisibility(shouldShowTar ? View.GONE : View.VISIBLE);
            thumbnailViews.get(2).setVisibility(shouldShowTar ? View.GONE : View.VISIBLE);
            thumbnailViews.get(3).setVisibility(shouldShowTar ? View.GONE : View.VISIBLE);
            // hasMore picks ids as the source, otherwise tags. At most four entries load: e.g. six
            // ids fill all four views, while two ids fill only the first two and leave the rest as
            // they were.
            if (page.hasMore) {
                for (int i = 0; i < Math.min(4, page.ids.size()); i++) {
                    thumbnailViews.get(i).setICItemInfo(new LocalLoader(
                            page.ids.get(i)));
                }
            } else {
                for (int i = 0; i < Math.min(4, page.tags.size()); i++) {
                    thumbnailViews.get(i).setICItemInfo(new LocalLoader(
                            page.tags.get(i)));
                }
            }
        }

        /**
         * Stacks three decorators on a shared state: a circle overlay with the given radius
         * offset, the bitmap drawn SRC_IN, and the label resource drawn DST_ATOP. The view also
         * gets 10 dp padding on every side.
         */
        public final void setupThumbnail(MediaItemView thumbnailView, int radiusOffset, int resId) {
            Context context = thumbnailView.getContext();
            int paddingSize = Utilities.dpToPxContext(context, 10.0F);
            MediaItemDecorator.DecorationContext sharedState =
                    new MediaItemDecorator.DecorationContext(context);
            sharedState.setDecoratorArray(new MediaItemDecorator[]{
                    new CircleOverlayRenderer().setRadiusOffset(radiusOffset),
                    new BitmapDecorator(sharedState).withBlendMode(PorterDuff.Mode.SRC_IN),
                    new LabelRenderer(sharedState, resId).setTransferMode(PorterDuff.Mode.DST_ATOP)
            });

            thumbnailView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            thumbnailView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            thumbnailView.setSharedState(sharedState);
            thumbnailView.setIgnoreClipBounds(true);
        }
    }

    public class TargetViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView icon;
        public TextView nameView;

        public TargetViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            icon = ViewFinder.find(itemView, R.id.sharing_target_item_icon);
            nameView = ViewFinder.find(itemView, R.id.sharing_target_item_name);
        }

        public void bind(SharePage item) {
            nameView.setText(FormattedText2.ofFormat(item.title));
            icon.setImageDrawable(item.icon);
            // The listener is reset on each bind, so a recycled row reports the page it now shows.
            rootView.setOnClickListener(v -> onItemClicked(item, v));
        }

        public final void onItemClicked(SharePage item, View view) {
            clickListener.accept(item);
        }
    }
}
