/*
 * Binds media items to grid cells drawn by MediaItemView, reading most per-cell state from the
 * host fragment on each rebind: editing, loading, selection, comments and the new-item flag. The
 * first getItem call builds one DecorationContext holding twelve decorators plus click and
 * long-press hooks. Every later cell shares it, including the drag preview view. rebindView dims
 * cells to 0.4 alpha while loading and tracks which media id a holder shows, so a reused cell
 * jumps to its alpha instead of fading. It also sets resize handles from the item's crop. The
 * adapter further keeps a highlighted-id set and a focused id whose cell is not drawn.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.brirotix.orbic.R;
import com.brirotix.ui.listview.ListView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.CloudStatusDecorator;
import com.brirotix.ui.mediaitem.CommentCountBadge;
import com.brirotix.ui.mediaitem.ContentViewDecorator;
import com.brirotix.ui.mediaitem.CornerIconDecor;
import com.brirotix.ui.mediaitem.CornerIconDecorator;
import com.brirotix.ui.mediaitem.DurationDecorator;
import com.brirotix.ui.mediaitem.HighlightDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator.DecorationContext;
import com.brirotix.ui.mediaitem.MediaItemDecorator.ItemState;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.MediaTypeIconDecorator;
import com.brirotix.ui.mediaitem.NewItemBadgeDecorator;
import com.brirotix.ui.mediaitem.PlaceholderRenderer;

import java.util.HashSet;
import java.util.Set;

public final class MediaItemGridAdapter extends ViewHolderAdapter<MediaItemGridAdapter.ViewHolder, MediaItem2> {

    /**
     * Per-cell state that survives rebinds of the same view.
     */
    public static class ViewHolder {
        public MediaItemView view;

        /**
         * Long.MIN_VALUE until the first bind, so the first bind of a real item counts as a change
         * of item.
         */
        public long boundMediaId = Long.MIN_VALUE;

        /**
         * The target alpha last applied. rebindView compares it with the new target to avoid
         * restarting a fade for the same value.
         */
        public float alpha = 1;

        /**
         * Created lazily on the first alpha change, then reused and cancelled before each new use.
         */
        public ObjectAnimator animator;
    }

    public final OfflineDriveFragment host;

    /**
     * Ids drawn highlighted in rebindView. It is replaced through setSingleSelectedId or
     * setSelectedIds, and those return whether anything changed.
     */
    public Set<Long> selectedIds = new HashSet<>();

    public IntProvider columnWidthProvider = MediaItemGridAdapter::defaultColumnWidth;
    public IntProvider fallbackProvider = MediaItemGridAdapter::defaultCommentCount;

    public DecorationContext sharedState;

    /**
     * The cell bound to this id skips drawing (setWillNotDraw). Long.MIN_VALUE means no cell is
     * hidden.
     */
    public long focusedId = Long.MIN_VALUE;

    /**
     * One preview view and its holder, created together by getPreviewView and rebound by
     * refreshPreview.
     */
    public View previewView;
    public ViewHolder previewHolder;

    public MediaItemGridAdapter(OfflineDriveFragment host) {
        super(0);
        this.host = host;
    }

    public static int defaultColumnWidth() {
        return 0;
    }

    public static int defaultCommentCount() {
        return 0;
    }

    @Override
    public View createView(LayoutInflater inflater, ListView list) {
        return new MediaItemView(list.getContext());
    }

    @Override
    public ViewHolder getItem(View view) {
        ViewHolder holder = new ViewHolder();

        holder.view = (MediaItemView) view;

        // Built on the first call only. Every cell gets the same context, so the decorators and
        // listeners set here apply to all cells, and later calls never rebuild them.
        if (sharedState == null) {
            Context context = view.getContext();
            sharedState = new DecorationContext(context);

            MediaItemDecorator[] decors = new MediaItemDecorator[]{
                new PlaceholderRenderer(sharedState),
                new BitmapDecorator(sharedState, true),
                new MediaTypeIconDecorator(sharedState),
                new ElevationEffect(),
                new CornerIconDecorator(sharedState),
                new DurationDecorator(sharedState),
                new ContentViewDecorator(),
                new CornerIconDecor(sharedState, host::startDragPreview),
                new CommentCountBadge(sharedState, host::onCommentClicked),
                new NewItemBadgeDecorator(sharedState),
                new HighlightDecorator(sharedState),
                new CloudStatusDecorator(sharedState, MediaItemGridAdapter::ignoreItem),
            };

            sharedState.setDecoratorArray(decors);
            // A click reaches host.onItemClick through onLeftResize, and a long press reaches
            // host.onItemLongClick through onRightResize.
            sharedState.setClickListener(this::onLeftResize);
            sharedState.setLongPressListener(this::onRightResize);
        }

        holder.view.setSharedState(sharedState);
        holder.view.setForeground(ColorCompat.getDrawable(view.getContext(), R.drawable.media_item_foreground));

        // A top-left pivot makes scale and rotation work from the cell's corner.
        view.setPivotX(0);
        view.setPivotY(0);

        animateEntrance(holder.view);

        return holder;
    }

    public static void ignoreItem(MediaItem2 item) {
    }

    @Override
    public MediaSource2 getSpec(MediaItem2 item) {
        return item.createLoader();
    }

    @Override
    public long getStableId(MediaItem2 item) {
        return item.getMediaId();
    }

    /** Each bind of the cell, also the rebind of a shown one after a load (a drive item's addresses come after its row) or markItemsChanged. */
    @Override
    public void rebindView(View view, ViewHolder holder, MediaItem2 boundItem) {
        // True when this holder last showed a different media id, such as a reused cell. Compute
        // it before the id is overwritten on the next line.
        boolean changed = holder.boundMediaId != boundItem.getMediaId();
        holder.boundMediaId = boundItem.getMediaId();

        boolean editable = host.isEditable() && !host.isDragging();

        boolean loading = host.isLoading();
        boolean emptyLoaded = host.isEmptyLoaded();
        boolean selectionEnabled = host.isSelectionEnabled();
        boolean newItem = isSelfOrdered(boundItem.getMediaId());

        boolean checkable = selectionEnabled && !loading;
        // Handles need editing on and no drag running. On top of that, either selection must be on
        // outside loading, or the host must force resizing.
        boolean resizable = editable && ((selectionEnabled && !loading) || host.isResizeForced());

        int comments = host.getCommentCount(boundItem.getLocalId());
        int localComments = host.getNewCommentCount(boundItem.getLocalId());

        int columns = host.getDataAdapter().getSpanCount();

        // Hides the cell of the focused item while keeping its place in the grid.
        view.setWillNotDraw(boundItem.getMediaId() == focusedId);
        view.setEnabled(!host.isInteractionLocked());

        // The preview view is left out of the loading fade, so it keeps the alpha 1 that
        // getPreviewView gives it.
        if (view != previewView) {
            // Example: loading true and emptyLoaded false gives 0.4. Any other pair gives 1.
            float delta = loading && !emptyLoaded ? 0.4f : 1;

            // Example: a first bind with target 1 and no animator does nothing. A reused cell with
            // an animator, or a new target, cancels any running fade. A new item then jumps
            // straight to the target, while the same item fades over 200 ms from its current
            // alpha.
            if (((changed && holder.animator != null) || holder.alpha != delta)) {
                if (holder.animator == null) {
                    holder.animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f);
                    holder.animator.setDuration(200L);
                    holder.animator.setInterpolator(new DecelerateInterpolator());
                }

                holder.alpha = delta;

                holder.animator.cancel();

                if (changed) {
                    view.setAlpha(delta);
                } else {
                    holder.animator.setFloatValues(view.getAlpha(), delta);
                    holder.animator.start();
                }
            }
        }

        holder.view.setMediaItemInfo(boundItem);
        holder.view.setCheckable(checkable);
        // The check mark comes from host.seekTo, while the selectedIds set drives only the
        // highlight set at the end.
        holder.view.setChecked(host.seekTo(boundItem.getMediaId()));
        holder.view.setColumnWidth(columnWidthProvider.get());

        holder.view.setTotalComments(comments);
        holder.view.setNewComments(localComments);

        // Example with 3 columns and crop zoom 1: cropX 0 hides the left handle and shows the
        // right one; cropX 2 does the reverse. Any zoom other than 1 shows both, provided resizing
        // is allowed.
        holder.view.setShowLeftResizeHandle(resizable && (boundItem.getCropZoom() != 1 || boundItem.getCropX() != 0));
        holder.view.setShowRightResizeHandle(resizable && (boundItem.getCropZoom() != 1 || boundItem.getCropX() != columns - 1));
        holder.view.setShowNewLabel(newItem);

        holder.view.setHighlighted(selectedIds.contains(boundItem.getMediaId()));
    }

    public boolean isSelfOrdered(long itemId) {
        return host.isNewItem(itemId);
    }

    public final void onLeftResize(ItemState state) {
        host.onItemClick(state.view, state.item);
    }

    public final void onRightResize(ItemState state) {
        host.onItemLongClick(state.view, state.item);
    }

    public void setCommentsProvider(IntProvider provider) {
        fallbackProvider = provider;
    }

    public void setColumnWidthProvider(IntProvider provider) {
        columnWidthProvider = provider;
    }

    /**
     * Compare-and-set: the focus moves only if it still equals formerFocusedId. The return value
     * says whether it moved.
     */
    public boolean updateFocusedId(long formerFocusedId, long newFocusedId) {
        if (focusedId == formerFocusedId) {
            focusedId = newFocusedId;
            return true;
        }
        return false;
    }

    /**
     * Returns null for an empty set or one with several ids.
     */
    public Long getSingleSelectedId() {
        if (selectedIds.size() == 1) {
            return selectedIds.iterator().next();
        } else {
            return null;
        }
    }

    /**
     * Returns true only when the set changed. Null empties the set; an id that is already the sole
     * member leaves it unchanged.
     */
    public boolean setSingleSelectedId(Long itemId) {
        if (itemId == null) {
            if (selectedIds.size() != 0) {
                selectedIds.clear();
                return true;
            }
            return false;
        }
        if (selectedIds.size() == 1 && selectedIds.contains(itemId)) {
            return false;
        }
        selectedIds.clear();
        selectedIds.add(itemId);
        return true;
    }

    /**
     * Equality is by set contents. When they differ, the given ids are copied in, so later changes
     * to the argument do not reach this set.
     */
    public boolean setSelectedIds(Set<Long> itemIds) {
        if (!selectedIds.equals(itemIds)) {
            selectedIds.clear();
            selectedIds.addAll(itemIds);
            return true;
        }
        return false;
    }

    /**
     * Does nothing until getPreviewView has created the preview.
     */
    public void refreshPreview(MediaItem2 item) {
        if (previewView != null) {
            rebindView(previewView, previewHolder, item);
        }
    }

    /**
     * The preview is built once through getItem so it shares the cells' decoration context. Every
     * call then resets its size, pivot and transforms, so nothing is left over from the previous
     * drag.
     */
    public View getPreviewView(ViewGroup parent, int width, int height, float pivotX, float pivotY) {
        if (previewView == null) {
            previewView = new MediaItemView(parent.getContext());
            previewHolder = getItem(previewView);

            previewView.setOutlineProvider(OutlineProviders.create());
        }

        previewView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        previewView.setPivotX(pivotX);
        previewView.setPivotY(pivotY);
        previewView.setTranslationX(0);
        previewView.setTranslationY(0);
        previewView.setTranslationZ(0);
        previewView.setScaleX(1);
        previewView.setScaleY(1);
        previewView.setRotation(0);
        previewView.setAlpha(1);

        return previewView;
    }

    /**
     * Puts the view on a hardware layer only while this 350 ms animation runs; the listener
     * switches the layer on at start and off at end.
     */
    public final void animateEntrance(View view) {
        view.setPivotX(0);
        view.setPivotY(0);

        view.animate()
                .setDuration(350L)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ViewInvalidator.setHardwareLayer(view, true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewInvalidator.setHardwareLayer(view, false);
                    }
                });
    }
}
