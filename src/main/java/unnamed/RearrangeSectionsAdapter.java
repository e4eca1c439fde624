/*
 * Shows sections as a RecyclerView list that the user reorders by dragging a handle on each row. A
 * touch on the handle goes to a DragListener. Its SectionDragController moves the row with
 * translationY, swaps it in sections with the nearest other child and calls notifyItemMoved.
 * Meanwhile EdgeAutoScroller scrolls the list near its edges, and the resulting scroll callbacks
 * are fed back in as drag steps. When a drag ends at a new position, originalPositions is refilled
 * and onReorderFinished runs. While dimmed, rows are faded, handles are hidden and drags are
 * refused.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.RoundRectDecor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RearrangeSectionsAdapter extends RecyclerView.Adapter<RearrangeSectionsAdapter.SectionViewHolder> {
    /**
     * Replaced by updateSections. onDrag removes and inserts items here, so any list with more
     * than one section must be mutable.
     */
    public List<Item> sections = Collections.emptyList();
    /**
     * When true, names are drawn at 40% opacity, drag handles are hidden and onDragStart refuses
     * to start a drag.
     */
    public boolean dimmed;

    /**
     * Supplied by the caller and rewritten in place at the end of each drag that changes a
     * position.
     */
    public final Map<Long, Integer> originalPositions;
    public final EdgeAutoScroller autoScroller;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public final MediaItemDecorator.DecorationContext sharedState;
    public final float elevationPx;
    public final int highlightColor;

    /**
     * buildSpan receives the primary and secondary counts and may return null; in that case bind
     * hides the count text.
     */
    public final SpanSpec sectionCountFormatter = new SpanSpec(
            R.plurals.rearrange_sections_count_only_photos, R.plurals.rearrange_sections_count_only_videos,
            R.plurals.rearrange_sections_count_photos_and, R.plurals.rearrange_sections_count_and_videos);

    public Runnable onReorderFinished;

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public final MediaItemView cover;
        public final TextView sectionName;
        public final TextView itemCount;
        public final View dragHandle;
        /**
         * Animates the drag state over 300 ms: the state switches the row's activated flag, and
         * the progress drives its elevation.
         */
        public final Debouncer elevationAnimator;

        public SectionViewHolder(View itemView) {
            super(itemView);
            cover = (MediaItemView) ViewFinder.find(itemView, R.id.rearrange_sections_cover);
            sectionName = (TextView) ViewFinder.find(itemView, R.id.rearrange_sections_section_name);
            itemCount = (TextView) ViewFinder.find(itemView, R.id.rearrange_sections_item_count);
            dragHandle = ViewFinder.find(itemView, R.id.rearrange_sections_drag_handle);

            cover.setSharedState(sharedState);

            dragHandle.setClickable(true);
            elevationAnimator = new Debouncer(false)
                    .setDuration(300L)
                    .setStateListener(itemView::setActivated)
                    .setProgressListener(value -> applyElevation(itemView, value));
            // Each row owns its own drag listener, with a controller bound to this holder.
            DragListener dragListener = new DragListener(new SectionDragController(this));
            dragListener.setEnabled(true);

            dragHandle.setOnTouchListener((touchedView, event) ->
                    onDragTouch(itemView, dragListener, touchedView, event));
        }

        public final boolean onDragTouch(View draggedView, DragListener dragListener, View touchView, MotionEvent event) {
                final int action = event.getActionMasked();
                // DOWN and MOVE keep auto scrolling active; UP and CANCEL still report a position
                // but pass false.
                boolean moveAction = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
                if (moveAction || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // touch position in the coordinates of the item's parent, for auto scrolling near the edges
                    float y = draggedView.getY() + event.getY();
                    // Walks from the touched view up to the row, adding each view's offset;
                    // touchView must lie inside draggedView for this walk to stop.
                    View t = touchView;
                    while (t != draggedView) {
                        y += t.getY();
                        t = (View) t.getParent();
                    }
                    autoScroller.updateVelocity(y, 0f, layoutManager.getHeight(), moveAction);
                }
                // The event is always forwarded and consumed, so the handle keeps receiving the
                // whole gesture.
                dragListener.onTouch(touchView, event);
                return true;
        }

        public void bind(Item i) {
            // Without a cover id the cover view is cleared rather than keeping an image from a
            // recycled row.
            Long albumId = i.coverId;
            if (albumId != null)
                cover.setICItemInfo(new LocalLoader(albumId));
            else
                cover.setICItemInfo(null);

            sectionName.setText(i.name);
            sectionName.setAlpha(dimmed ? 0.4f : 1f);

            final FormattedText2 counts = sectionCountFormatter.buildSpan(i.primary, i.secondary);
            itemCount.setText(counts);
            itemCount.setVisibility(counts != null ? View.VISIBLE : View.GONE);

            // A single section has nothing to swap with, so its handle is hidden.
            dragHandle.setVisibility(!dimmed && sections.size() > 1 ? View.VISIBLE : View.GONE);
        }

        public final void applyElevation(View i, float elevation) {
            // Progress scales elevationPx, so 0 leaves the row flat and 1 gives the full
            // elevation.
            i.setElevation(elevation * elevationPx);
        }

        public void setDragging(boolean dragging) {
            elevationAnimator.setState(dragging, true);
        }
    }

    public class SectionDragController extends RecyclerView.OnScrollListener implements DragListener.DragCallback {
        public final SectionViewHolder holder;
        public int startPosition;

        public SectionDragController(SectionViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Distance is max(top - y, y - bottom), which is negative inside a child and positive
         * outside. For a child spanning 100 to 200, y = 180 gives -20 and y = 250 gives 50, so a
         * child containing y beats any child that y lies outside of. Ties keep the higher index,
         * and a parent with no children gives null.
         */
        public final View findClosestChild(@NonNull ViewGroup parent, float y) {
            View result = null;
            float closest = Float.MAX_VALUE;
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                final View child = parent.getChildAt(i);
                final float testDistance = Math.max(child.getTop() - y, y - child.getBottom());
                if (testDistance < closest) {
                    result = child;
                    closest = testDistance;
                }
            }
            return result;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Scroll deltas from auto scrolling become drag steps, so the dragged row keeps pace
            // with the content moving under it.
            onDrag(dx, dy);
        }

        @Override
        public void onDrag(float dx, float dy) {
            final View hView = holder.itemView;
            final int hPos = holder.getAdapterPosition();

            float hMid = hView.getY() + hView.getHeight() / 2f;
            // The translation accumulates each dy; dx is not used.
            float targetY = hView.getTranslationY() + dy;
            View existing = findClosestChild(recyclerView, hMid + dy);
            // Activated children, such as the dragged row itself, are not swap targets.
            if ((existing != null) && !existing.isActivated()) {
                final int mPos = recyclerView.getChildAdapterPosition(existing);
                if (mPos != hPos) {
                    // Range of rows passed over: a move from 2 to 4 gives 3..4 with sign +height,
                    // and a move from 4 to 2 gives 2..3 with sign -height.
                    final int atPos = mPos > hPos ? hPos + 1 : mPos;
                    final int toPos = mPos > hPos ? mPos : hPos - 1;
                    int sign = hView.getHeight();
                    if (mPos <= hPos) {
                        sign = -sign;
                    }

                    for (int i = atPos; i <= toPos; i++) {
                        final RecyclerView.ViewHolder cVh = recyclerView.findViewHolderForAdapterPosition(i);
                        // Only activated rows in the range are shifted. Each one moves one row
                        // height in layout while its translation moves back by the same amount, so
                        // it is drawn where it was.
                        if ((cVh == null) || !cVh.itemView.isActivated())
                            continue;
                        cVh.itemView.offsetTopAndBottom(-sign);
                        cVh.itemView.setTranslationY(cVh.itemView.getTranslationY() + sign);
                    }

                    // sections is reordered before notifyItemMoved, so getItemId and binding
                    // already see the new order.
                    final Item section = sections.remove(hPos);
                    sections.add(mPos, section);
                    notifyItemMoved(hPos, mPos);

                    final int y1, y2;
                    if (mPos > hPos) {
                        y1 = existing.getBottom();
                        y2 = hView.getBottom();
                    } else {
                        y1 = existing.getTop();
                        y2 = hView.getTop();
                    }
                    // delta is the distance between matching edges of the target row and the
                    // dragged row; for example, bottoms at 420 and 300 give 120.
                    final int delta = y1 - y2;
                    final int targetTop = hView.getTop() - layoutManager.getPaddingTop();
                    // Subtracting delta from the translation, while mPos is scrolled to the old
                    // top plus delta, moves the row in layout and back in translation by the same
                    // amount, so it stays under the finger.
                    targetY -= delta;
                    layoutManager.scrollToPositionWithOffset(mPos, targetTop + delta);
                }
            }
            hView.setTranslationY(targetY);
        }

        @Override
        public boolean onDragStart(float rawX, float rawY) {
            // Returning false refuses the drag while dimmed.
            if (dimmed) return false;
            final View hView = holder.itemView;
            // Cancels any settle animation still running from a previous drag, so it cannot
            // overwrite the new translation.
            hView.animate().cancel();
            // Stops the RecyclerView from taking over the gesture as a scroll.
            hView.getParent().requestDisallowInterceptTouchEvent(true);
            hView.setBackgroundColor(highlightColor);
            holder.setDragging(true);
            // Registered only for the length of the drag; onDragEnd removes it.
            recyclerView.addOnScrollListener(this);

            // Compared in onDragEnd to tell whether the order changed.
            startPosition = holder.getAdapterPosition();
            return true;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDragEnd(boolean droppedOut, float rawX, float rawY) {
            // Dropping the row back at its start position leaves originalPositions and the
            // callback untouched.
            if (holder.getAdapterPosition() != startPosition) {
                originalPositions.clear();
                for (int i = 0; i < sections.size(); i++) {
                    final Item item = sections.get(i);
                    // only sections whose position differs from their original one are recorded
                    if (item.position != i)
                        originalPositions.put(item.id, i);
                }
                if (onReorderFinished != null)
                    onReorderFinished.run();
            }

            recyclerView.removeOnScrollListener(this);
            holder.setDragging(false);
            final View hView = holder.itemView;
            // Settles the row back to zero translation over 300 ms, and only then removes the
            // highlight background.
            hView.animate().translationY(0f)
                    .setDuration(300L)
                    .withEndAction(() -> hView.setBackground(null))
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
    }

    public static void scrollRecyclerBy(RecyclerView recyclerView, Integer dy) {
        // Called by EdgeAutoScroller with a vertical pixel delta; the Integer is unboxed here.
        recyclerView.scrollBy(0, dy);
    }

    public RearrangeSectionsAdapter(@NonNull Map<Long, Integer> originalPositions,
                             @NonNull RecyclerView recyclerView,
                             @NonNull LinearLayoutManager layoutManager) {
        this.originalPositions = originalPositions;
        final Context ctx = recyclerView.getContext();
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.sharedState = new MediaItemDecorator.DecorationContext(ctx);
        this.sharedState.setDecoratorArray(
                new MediaItemDecorator[] {
                        new RoundRectDecor(sharedState, 2f, 0xFFE0E0E0),
                        new BitmapDecorator(sharedState, true)
                                .withBlendMode(PorterDuff.Mode.SRC_IN)
                });
        // Auto scroll output is applied directly to this RecyclerView.
        this.autoScroller = new EdgeAutoScroller(ctx, integer ->
                scrollRecyclerBy(recyclerView, integer));
        this.highlightColor = ColorCompat.getColor(ctx, R.color.white);
        this.elevationPx = Utilities.dpToPxContext(ctx, 6f);
        // Stable ids come from section ids in getItemId, so each section id must be unique in the
        // list.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public long getItemId(int position) {
        return sections.get(position).id;
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        holder.bind(sections.get(position));
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.rearrange_sections_item, parent, false);
        return new SectionViewHolder(v);
    }

    public void updateSections(List<Item> sections, boolean dimmed) {
        this.sections = sections;
        this.dimmed = dimmed;
        // Rebinds every row so the new dimmed state reaches each visible row's alpha and handle.
        notifyDataSetChanged();
    }

    public void setOnReorderFinished(Runnable onReorderFinished) {
        this.onReorderFinished = onReorderFinished;
    }
}
