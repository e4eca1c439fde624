/*
 * Binds upload queue rows for the owning UploadFragment. getItem looks up each row's views once
 * and attaches a swipe listener and the shared drag listener. rebindView fills in the row from a
 * RecentUpload and reflects the owner's queue lock. While a handle is dragged, the listener
 * auto-scrolls the list and records the dragged item and the nearest row in dragSource and
 * dragTarget, both of which hasData rejects. Progress thumbnails are read from a disk cache on a
 * background handler and handed back on the main handler.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.DragHandle;
import com.brirotix.ui.components.DragTarget;
import com.brirotix.ui.components.ProgressBar;
import com.brirotix.ui.components.SwipeView;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.UploadStatusActivity;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PlaceholderRenderer;
import com.brirotix.ui.sidebar.SidebarActivity;

public class UploadQueueAdapter extends ViewHolderAdapter<UploadQueueAdapter.ViewHolder, RecentUpload> {
    /**
     * Used by rebindView to turn getFileSize into the status text; the entries after the leading 0
     * are the KB, MB and GB string resources.
     */
    public static final UnitScaler sizeFormatter = new UnitScaler(new int[]{0,
            R.string.manage_storage_size_kb,
            R.string.manage_storage_size_mb,
            R.string.manage_storage_size_gb});

    public final UploadFragment owner;
    /**
     * Created on the first getItem call and then passed to every row's thumbnail, so all rows
     * share one placeholder and bitmap decorator pair.
     */
    public MediaItemDecorator.DecorationContext sharedState;
    public final int textColor;
    /**
     * openThreshold comes from a dimension resource and goes to each SwipeView, while
     * swipeDistance is 48dp and sets how far a swipe goes before the overlay is fully opaque.
     */
    public final int openThreshold;
    public final int swipeDistance;
    /**
     * Written by the drag listener only when it finds a valid nearest row; hasData returns false
     * for whichever items these hold.
     */
    public RecentUpload dragSource = null;
    public RecentUpload dragTarget = null;

    public static class ViewHolder {
        public SwipeView swipeView;
        public MediaItemView thumbnail;
        public TextView title;
        public TextView statusText;
        public ProgressBar progressBar;
        public DragTarget dragTarget;
        public DragHandle dragHandle;
        public View swipeIndicator;
        public View swipeOverlay;

        /**
         * Upload id whose progress drawable was last installed, starting at 0; it stops repeat
         * drawable creation and lets a late thumbnail load be discarded.
         */
        public long itemId;
    }

    /**
     * One instance per holder; swipedItem is read at swipe start so the later open event reports
     * the item the gesture began on.
     */
    public class SwipeListener implements SwipeView.SwipeListener {
        public final ViewHolder holder;
        public RecentUpload swipedItem;

        public SwipeListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onSwipeStart(SwipeView swipeView) {
            swipedItem = getData(swipeView);
            // The drag handle fades out while a swipe is in progress and fades back in
            // onSwipeDetached.
            ObjectAnimator.ofFloat(holder.dragHandle, View.ALPHA, 0.0f).setDuration(150).start();
            if (holder.swipeIndicator != null)
                holder.swipeIndicator.setVisibility(View.VISIBLE);
            if (holder.swipeOverlay != null)
               holder.swipeOverlay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSwipeDetached(SwipeView swipeView) {
            ObjectAnimator.ofFloat(holder.dragHandle, View.ALPHA, 1.0f).setDuration(150).start();
            if (holder.swipeIndicator != null)
                holder.swipeIndicator.setVisibility(View.GONE);
            if (holder.swipeOverlay != null)
                holder.swipeOverlay.setVisibility(View.GONE);
        }

        @Override
        public void onSwipeStateChanged(SwipeView swipeView, boolean opened, boolean isUserAction) {
            // Only an open that is not a direct user action notifies the owner, and nothing is
            // reported before a swipe has started.
            if (opened && !isUserAction && swipedItem != null)
                getOwner(UploadQueueAdapter.this).onUploadSwiped(swipedItem);
        }

        @Override
        public void onSwipePositionChanged(SwipeView swipeView, float position) {
            if (holder.swipeIndicator != null)
                holder.swipeIndicator.setTranslationX(swipeView.getWidth() + position);
            if (holder.swipeOverlay != null) {
                // The overlay is shifted against the swipe and fades in linearly; at 2x density
                // swipeDistance is 96px, so a 48px swipe gives alpha 0.5 and 96px or more gives 1.
                holder.swipeOverlay.setTranslationX(-position);
                holder.swipeOverlay.setAlpha(Math.min(1.0f, Math.abs(position) / swipeDistance));
            }
        }
    }

    public UploadQueueAdapter(UploadFragment owner) {
        super(R.layout.upload_queue_item);
        this.owner = owner;
        // Reads the context and resources of the owner, so the fragment must already be attached
        // when the adapter is built.
        this.textColor = ColorCompat.getColor(owner.getContext(), R.color.text_dark);
        this.openThreshold = owner.getResources().getDimensionPixelOffset(R.dimen.swipe_distance);
        this.swipeDistance = Utilities.dpToPx(owner.getResources(), 48.0f);
    }

    public static UploadFragment getOwner(UploadQueueAdapter adapter) {
        return adapter.owner;
    }

    public static int getSwipeDistance(UploadQueueAdapter adapter) {
        return adapter.swipeDistance;
    }

    public static void setDragSource(UploadQueueAdapter adapter, RecentUpload item) {
        adapter.dragSource = item;
    }

    public static void setDragTarget(UploadQueueAdapter adapter, RecentUpload item) {
        adapter.dragTarget = item;
    }

    public static boolean canInteract(UploadQueueAdapter adapter) {
        // Interaction is allowed exactly when the owner's queue is not locked.
        return adapter.isItemEnabled();
    }

    private void onItemClick(View view) {
        UploadFragment f = getOwner(UploadQueueAdapter.this);
        // consumeData hands the clicked row's data to the fragment's click handler.
        consumeData(view, f::onUploadClicked);
    }

    @Override
    public ViewHolder getItem(View view) {
        ViewHolder holder = new ViewHolder();
        holder.swipeView = view.findViewById(R.id.upload_queue_item_swipe);
        holder.thumbnail = view.findViewById(R.id.upload_thumbnail);
        holder.title = view.findViewById(R.id.title);
        holder.statusText = view.findViewById(R.id.upload_queue_item_status);
        holder.progressBar = view.findViewById(R.id.progress);
        holder.dragTarget = view.findViewById(R.id.upload_queue_item_drag_target);
        holder.dragHandle = view.findViewById(R.id.upload_queue_item_drag_handle);
        holder.swipeIndicator = view.findViewById(R.id.upload_queue_item_swipe_indicator);
        // The indicator stays hidden until onSwipeStart shows it.
        if (holder.swipeIndicator != null)
            holder.swipeIndicator.setVisibility(View.GONE);
        // The overlay is looked up only with tablet resources and stays null otherwise, which is
        // why every use checks for null.
        if (Utilities.isTabletResources(view.getResources())) {
            holder.swipeOverlay = view.findViewById(R.id.upload_queue_item_swipe_overlay);
        }

        if (sharedState == null) {
            sharedState = new MediaItemDecorator.DecorationContext(view.getContext());
            MediaItemDecorator placeholderRenderer = new PlaceholderRenderer(sharedState);
            MediaItemDecorator mediaItemRenderer = new BitmapDecorator(sharedState, true);
            sharedState.setDecoratorArray(new MediaItemDecorator[]{
                    placeholderRenderer,
                    mediaItemRenderer,
            });
        }

        holder.thumbnail.setSharedState(sharedState);

        holder.swipeView.setOpenThreshold(openThreshold);
        holder.swipeView.setSwipeListener(new SwipeListener(holder));

        // The drag target gets the row's list layout info, and every handle reports to the one
        // shared dragListener.
        holder.dragTarget.setListItemLayoutParams(getInfo(view));
        holder.dragHandle.setTarget(holder.dragTarget, false, true);
        holder.dragHandle.setDragListener(dragListener);

        holder.swipeView.setOnClickListener(this::onItemClick);
        return holder;
    }

    @Override
    public void bindView(View view, ViewHolder holder, RecentUpload item) {
        // Closing at once means a recycled row never shows the open state of the item it held
        // before.
        holder.swipeView.closeImmediately();
    }

    @Override
    public boolean hasData(RecentUpload item) {
        // The two rows taking part in a drag are excluded from normal data handling.
        return item != dragSource && item != dragTarget;
    }

    @Override
    public MediaSource2 getSpec(RecentUpload item) {
        return item.getMediaItem().createLoader();
    }

    public final boolean isItemEnabled() {
        return !owner.isQueueLocked();
    }

    @Override
    public void onScrolled(View view, ViewHolder holder, RecentUpload item, com.brirotix.ui.listview.ListView listView) {
        holder.dragTarget.updatePosition();
    }

    @Override
    public void rebindView(View view, ViewHolder holder, RecentUpload item) {
        holder.thumbnail.setMediaItemInfo(item.getMediaItem());
        holder.title.setText(item.getFileName());
        holder.statusText.setText(sizeFormatter.scale(item.getFileSize()));
        // When the queue is locked, rows are dimmed to 0.4 alpha, made non-interactive, and lose
        // their drag handle.
        holder.swipeView.setAlpha(isItemEnabled() ? 1 : 0.4f);
        holder.dragTarget.setEnabled(isItemEnabled());
        holder.swipeView.setEnabled(isItemEnabled());
        holder.dragHandle.setVisibility(isItemEnabled() ? View.VISIBLE : View.GONE);

        UploadStatusActivity a = (SidebarActivity) owner.getActivity();
        // If the fragment has no activity, the method returns here and leaves the progress bar in
        // its previous state.
        if (a == null) return;
        boolean isUploading = a.isUploadActive(item.getUploadId());
        float uploadProgress = item.getProgress();
        // The bar shows for an active upload or any nonzero stored progress; an inactive upload at
        // 0 hides it.
        boolean shouldShowProgress = isUploading || uploadProgress != 0;
        holder.progressBar.setVisibility(shouldShowProgress ? View.VISIBLE : View.GONE);
        if (shouldShowProgress) {
            if (isUploading) {
                // An active upload reads live progress from the activity's supplier, while
                // otherwise the value read above is shown as a fixed number.
                holder.progressBar.setProgressProvider(new ProgressProvider(a.progressSupplierForId(item.getUploadId())));
            } else {
                holder.progressBar.setProgressProvider(() -> uploadProgress);
            }
        }
        // The drawable is replaced only when the upload id changes, so rebinding the same upload
        // keeps an already loaded thumbnail.
        if (shouldShowProgress && holder.itemId != item.getUploadId()) {
            holder.itemId = item.getUploadId();
            holder.progressBar.setProgressDrawable(new ProgressDrawable(textColor));
            // Load the cached thumbnail off the main thread and use it as the progress background
            BackgroundThreads.getHandler().post(() -> {
                MicroCache cache = Analytics.getInstance(view.getContext()).getSyncManager().getImageCache().getMicroCache();
                if (cache == null) return;
                // The cache key is the "media-item-" prefix plus the upload id.
                RefCountedBitmap entry = cache.readFromDisk(new CacheKey("media-item-", item.getUploadId()));
                if (entry != null) {
                    // The bitmap is copied into a mutable ARGB_8888 bitmap before the cache entry
                    // is released, so the drawable does not use the released entry's bitmap.
                    ScaledBitmapDrawable drawable = new ScaledBitmapDrawable(BitmapConverter.convert(entry.getBitmap().copy(Bitmap.Config.ARGB_8888, true)),
                                                                             ScaledBitmapDrawable.ScaleMode.AspectFill);
                    entry.release();
                    Handlers.main().post(() -> {
                        // The holder may have been rebound to another upload meanwhile
                        if (holder.itemId == item.getUploadId())
                            holder.progressBar.setProgressDrawable(drawable);
                    });
                }
            });
        }
    }

    @Override
    public Dimensions2 createSize(float scale, LayoutEntry size) {
        // The size is square and truncated; a scale of 2.5 gives 90x90.
        int dimension = (int) (36 * scale);
        return new Dimensions2(dimension, dimension);
    }

    public final DragHandleListener dragListener = new DragHandleListener() {
        // Filled by getLocationOnScreen on every move event.
        public final int[] screenPos = new int[2];

        @Override
        public void onDragStart(DragHandle handle) {
            // Any fling in progress is stopped, the row is detached from normal binding, and it is
            // faded to 0.75 while its layout Y animates to 0 over 300ms.
            getListView(handle.getTarget()).setVelocity(0.0f, 0.0f);
            onViewDetached(handle.getTarget());
            handle.getTarget().animate().alpha(0.75f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
            ValueAnimator animator = getInfo(handle.getTarget()).animateY(0);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

        @Override
        public void onDragMove(DragHandle handle, int x, int y) {
            // The handle's y is moved to the vertical centre of the dragged row.
            y += handle.getTarget().getHeight() / 2;
            com.brirotix.ui.listview.ListView listView = getListView(handle.getTarget());
            listView.getLocationOnScreen(screenPos);
            // Auto-scroll faster the closer the dragged item gets to the list's top or bottom edge
            float offsetTop = y - (float) screenPos[1] - listView.getPaddingTop();
            float offsetBottom = screenPos[1] + listView.getHeight() - listView.getPaddingBottom() - y;
            float density = handle.getResources().getDisplayMetrics().density;
            if (offsetTop < offsetBottom) {
                // Speed is 300 minus 0.05·d·|d| dp per unit, floored at 0, where d is the distance
                // to the nearer edge. At d=0 this is 300, at d=50 it is 175, past about 77 it is
                // 0, and beyond the edge (negative d) it rises above 300.
                listView.setVelocity(0.0f, -density * Math.max(0, 300 - 0.05f * offsetTop * Math.abs(offsetTop)));
            } else {
                listView.setVelocity(0.0f, density * Math.max(0, 300 - 0.05f * offsetBottom * Math.abs(offsetBottom)));
            }
            RecentUpload data = getData(handle.getTarget());

            if (!canInteract(UploadQueueAdapter.this)) {
                // If the queue becomes locked in the middle of a drag, the drag is dropped before
                // any target is chosen.
                handle.drop();
                return;
            }

            // Find the visible item closest to the drag position
            y = y - screenPos[1];
            float minDistance = Float.MAX_VALUE;
            RecentUpload candidate = null;
            boolean validCandidate = false;
            for (int i = 0; i < listView.getChildCount(); i++) {
                RecentUpload dragCandidate = listView.getItemValue(i, UploadQueueAdapter.this);
                if (dragCandidate == null || !canInteract(UploadQueueAdapter.this))
                    continue;
                ListItemHolder info = listView.getItemParams(i);
                View view = listView.getChildAt(i);

                float distance;
                float top = info.getDragY();
                // A row covering y counts as distance 0; otherwise the nearer edge is used. With
                // top=100, height=60 and y=170, the distance is min(70, 10) = 10.
                if (top <= y && y <= top + view.getHeight()) {
                    distance = 0;
                } else {
                    distance = Math.min(Math.abs(y - top), Math.abs(y - top - view.getHeight()));
                }
                if (distance < minDistance) {
                    minDistance = distance;
                    candidate = dragCandidate;
                    // Validity follows only the nearest row. If that row is animating or is the
                    // dragged item itself, no target is recorded on this move, even when a farther
                    // row would qualify.
                    validCandidate = !listView.isItemAnimating(i) && dragCandidate != data;
                }
            }
            if (validCandidate) {
                dragSource = data;
                dragTarget = candidate;
            }
        }

        @Override
        public void onDragEnd(DragHandle handle) {
            // The view is reattached to binding and faded back to full opacity.
            onViewAttached(handle.getTarget());
            handle.getTarget().animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
        }
    };
}
