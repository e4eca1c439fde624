/*
 * Binds one recycler row that holds a horizontal nested list of places and keeps that list's
 * scroll position across detach, reattach and rebinds. The outer holder inflates the section
 * layout, sets up the nested RecyclerView and shows a count with a view-on-map link. A
 * PlacesAdapter creates one PlaceViewHolder per place, and clicks, long clicks and tag clicks go
 * to the injected consumers. All holders of the section share one scrollOffset Point, which the
 * scroll listener writes and the attach listener reads. A Debouncer drives an overlay's
 * clickability and alpha from a pressed state, applied to the most recently bound holder.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ICImageView;
import com.brirotix.ui.components.TextView;

import java.util.List;

public final class DiscoverPlacesSection implements RecyclerBinder<DiscoverPlacesSection.PlacesListHolder, PlacesListItem> {
    /**
     * x holds the adapter position of the first laid-out place and y holds that child's decorated
     * left edge in pixels. It starts at (0, 0), which scrolls to the first place with no offset.
     */
    public final Point scrollOffset = new Point();
    public final SelectionTracker2<AlbumItem2> selectionState;
    public final Consumer2<MapItem> onPlaceClick;
    public final Consumer2<MapItem> onPlaceLongClick;
    public final Consumer2<List<MapItem>> onTagsClick;
    /**
     * Press-state callbacks update only this holder and do nothing while it is still null before
     * the first bind.
     */
    public DiscoverPlacesSection.PlacesListHolder boundHolder;
    public final int backgroundRes;
    public final Debouncer pressAnimator;

    public DiscoverPlacesSection(SelectionTracker2<AlbumItem2> selectionState, Consumer2<MapItem> onPlaceClick, Consumer2<MapItem> onPlaceLongClick, Consumer2<List<MapItem>> onTagsClick) {
        this(selectionState, onPlaceClick, onPlaceLongClick, onTagsClick, 0);
    }

    public DiscoverPlacesSection(SelectionTracker2<AlbumItem2> selectionState, Consumer2<MapItem> onPlaceClick, Consumer2<MapItem> onPlaceLongClick, Consumer2<List<MapItem>> onTagsClick, int backgroundRes) {
        // The state listener toggles overlay clickability on pressed changes, and the progress
        // listener recomputes overlay alpha as the scale moves.
        this.pressAnimator = (new Debouncer(true)).setDelay(200L).setStateListener((pressed) -> { onPressedChanged(pressed); }).setProgressListener((scale) -> { onScaleChanged(scale); });
        this.selectionState= selectionState;
        this.onPlaceClick = onPlaceClick;
        this.onPlaceLongClick = onPlaceLongClick;
        this.onTagsClick = onTagsClick;
        this.backgroundRes = backgroundRes;
    }

    public final void onPressedChanged(boolean pressed) {
        this.updateClickable(this.boundHolder);
    }

    public final void onScaleChanged(float scale) {
        this.updateAlpha(this.boundHolder);
    }

    @Override
    public DiscoverPlacesSection.PlacesListHolder createViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.discover_places_list, container, false);
        return new DiscoverPlacesSection.PlacesListHolder(view);
    }

    @Override
    public void bindViewHolder(DiscoverPlacesSection.PlacesListHolder holder, PlacesListItem item) {
        holder.bindData(item);
        // The holder is stored before the updates so that later animator callbacks reach the same
        // holder that was just bound.
        this.boundHolder = holder;
        this.updateClickable(holder);
        this.updateAlpha(holder);
    }

    /**
     * A null state leaves the offset unchanged, and a non-null state must be a Point. Values are
     * copied into the existing Point because the listeners of every holder read that instance.
     */
    public void restoreState(Parcelable state) {
        if (state == null) {
            return;
        }

        Point s = (Point) state;
        this.scrollOffset.set(s.x, s.y);
    }

    public Parcelable saveState() {
        // Returns the live Point rather than a copy, so later scrolling changes the returned
        // object too.
        return this.scrollOffset;
    }

    public void applyPressState(boolean pressed, boolean animate) {
        this.pressAnimator.setState(pressed, animate);
    }

    public final void updateClickable(DiscoverPlacesSection.PlacesListHolder holder) {
        if (holder != null) {
            // The overlay is clickable only while the animator is not pressed.
            holder.overlayView.setClickable(!this.pressAnimator.isPressed());
        }

    }

    public final void updateAlpha(DiscoverPlacesSection.PlacesListHolder holder) {
        if (holder != null) {
            // Alpha falls linearly from 0.6 at scale 0 to 0 at scale 1. For example, a scale of
            // 0.5 gives 0.6 × 0.5 = 0.3.
            float alpha = 0.6F * (1.0F - this.pressAnimator.getScale());
            holder.overlayView.setAlpha(alpha);
        }

    }

    public class PlacesListHolder extends RecyclerView.ViewHolder {
        public final RecyclerView placesRecycler;
        public final TextView counterView;
        public final View overlayView;
        public final View viewOnMapView;
        public final DiscoverPlacesSection.PlacesAdapter placesAdapter;

        public PlacesListHolder(View itemView) {
            super(itemView);
            this.placesRecycler = (RecyclerView) ViewFinder.find(itemView, R.id.discover_places_list_recycler);
            this.counterView = (TextView) ViewFinder.find(itemView, R.id.discover_places_list_counter);
            this.overlayView = ViewFinder.find(itemView, R.id.discover_places_list_clickable_overlay);
            this.viewOnMapView = ViewFinder.find(itemView, R.id.discover_places_list_view_on_map);
            // Orientation 0 is horizontal and the layout is not reversed.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), 0, false);
            this.placesRecycler.setLayoutManager(layoutManager);
            this.placesAdapter = DiscoverPlacesSection.this.new PlacesAdapter();
            this.placesRecycler.setAdapter(this.placesAdapter);
            this.placesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // With no children laid out, first is null and the saved offset keeps its last
                    // value.
                    View first = layoutManager.getChildAt(0);
                    if (first != null) {
                        DiscoverPlacesSection.this.scrollOffset.x = layoutManager.getPosition(first);
                        DiscoverPlacesSection.this.scrollOffset.y = layoutManager.getDecoratedLeft(first);
                    }

                }
            });
            this.placesRecycler.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Each time the nested list is attached, it jumps back to the saved position
                    // and pixel offset, so a recycled or reattached row resumes where scrolling
                    // left off.
                    layoutManager.scrollToPositionWithOffset(DiscoverPlacesSection.this.scrollOffset.x, DiscoverPlacesSection.this.scrollOffset.y);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            // A backgroundRes of 0 means no background is applied to the row.
            if (DiscoverPlacesSection.this.backgroundRes != 0) {
                itemView.setBackgroundResource(DiscoverPlacesSection.this.backgroundRes);
            }

        }

        public void bindData(PlacesListItem data) {
            this.placesAdapter.setPlaces(data.getItems());
            // The counter shows the number of places in this item.
            this.counterView.setText(FormattedText2.ofResource(R.string.discover_tags_count, new Object[]{data.getItems().size()}));
            // The listener is replaced on every bind, so it always reports the items of the data
            // bound last.
            this.viewOnMapView.setOnClickListener((v) -> {
                this.notifyTagsClick(data, v);
            });
        }

        public final void notifyTagsClick(PlacesListItem data, View view) {
            DiscoverPlacesSection.this.onTagsClick.accept(data.getItems());
        }
    }

    public class PlacesAdapter extends RecyclerView.Adapter<DiscoverPlacesSection.PlaceViewHolder> {
        public List<MapItem> places;

        public PlacesAdapter() {
            // Stable ids come from each place's id in getItemId, which lets RecyclerView keep
            // views matched to places across notifyDataSetChanged.
            this.setHasStableIds(true);
        }

        @Override
        public DiscoverPlacesSection.PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.discover_places_list_item, parent, false);
            return DiscoverPlacesSection.this.new PlaceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DiscoverPlacesSection.PlaceViewHolder holder, int position) {
            // setPlaces must run before the adapter is queried, because the item count, ids and
            // binding all read places directly.
            holder.bindPlace(this.places.get(position));
        }

        public void setPlaces(List<MapItem> places) {
            this.places = places;
            // Any new list triggers a full rebind rather than item-level change events.
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.places.size();
        }

        @Override
        public long getItemId(int position) {
            return this.places.get(position).getId();
        }
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;
        public final TextView counterView;
        public final ICImageView coverView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            // One shape per holder is reused on every provider call and reset to the current
            // bounds with a 4 dp corner radius.
            final RoundRectShape shape = new RoundRectShape();
            this.labelView = (TextView) ViewFinder.find(itemView, R.id.discover_place_label);
            this.counterView = (TextView) ViewFinder.find(itemView, R.id.discover_place_counter);
            this.coverView = (ICImageView) ViewFinder.find(itemView, R.id.discover_place_cover);
            final float radius = Utilities.dpToPxContext(itemView.getContext(), 4.0F);
            this.coverView.setShapeProvider((rect) -> {
                shape.setRoundRect((float)rect.left, (float)rect.top, (float)rect.right, (float)rect.bottom, radius, radius);
                return shape;
            });
            // Every tag in the label gets an ellipsis span
            this.labelView.setTagHandler(new HtmlTagHandler2((tag) -> new TextView.EllipsisSpan()));
        }

        public void bindPlace(MapItem mapItem) {
            // The row shows as activated only while selection mode is on and this place's id is
            // selected.
            this.itemView.setActivated(DiscoverPlacesSection.this.selectionState.isSelectionMode() && DiscoverPlacesSection.this.selectionState.isSelected(mapItem.getId()));
            // Wrapping the label in a tag sends it through the tag handler set in the constructor,
            // so the label gets the ellipsis span.
            this.labelView.setText(FormattedText2.ofFormat("<ellipsize>%s</ellipsize>", mapItem.getLabel()).wrap());
            // The plural form is chosen by the place's count, and the same count is passed as the
            // format argument.
            this.counterView.setText(FormattedText2.ofPlural(R.plurals.discover_count_total, mapItem.getCount(), new Object[]{mapItem.getCount()}));
            this.coverView.setICItemInfo(mapItem.getItemInfo());
            this.itemView.setOnClickListener((v) -> {
                onPlaceClicked(mapItem, v);
            });
            this.itemView.setOnLongClickListener((v) -> {
                return onPlaceLongClicked(mapItem, v);
            });
        }

        public final void onPlaceClicked(MapItem mapItem, View view) {
            DiscoverPlacesSection.this.onPlaceClick.accept(mapItem);
        }

        public final boolean onPlaceLongClicked(MapItem mapItem, View view) {
            DiscoverPlacesSection.this.onPlaceLongClick.accept(mapItem);
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire.
            return true;
        }
    }
}
