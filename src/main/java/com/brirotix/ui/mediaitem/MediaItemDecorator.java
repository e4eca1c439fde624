package com.brirotix.ui.mediaitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.MotionEvent;

import java.util.List;

import unnamed.Analytics;
import unnamed.LoginSession;
import unnamed.DrawableLoader;
import unnamed.TaskRunner2;
import unnamed.Mapper;
import unnamed.MediaBucket;
import unnamed.MediaItem2;
import unnamed.PowerPolicy;
import unnamed.FrameInfo;
import unnamed.RefCountedBitmap;
import unnamed.TextBlock;
import unnamed.TextSizeLayout;

/**
 * An on-drawn element of {@link MediaItemView}.
 */
public interface MediaItemDecorator {
    /**
     * Prepares the decoration for the given item state.
     */
    public void prepare(ItemState state);

    /**
     * Draws the decoration for a frame.
     */
    public void draw(Canvas c, ItemState state);

    /**
     * Invoked when the element must handle an incoming touch event.
     *
     * @param state item properties
     * @param event {@link MotionEvent} structure for the event
     * @return Whether the event was consumed
     */
    public boolean onTouch2(ItemState state, MotionEvent event);

    /**
     * Returns whether this decorator can be tapped.
     *
     * @param state item properties
     * @return Whether the element can be touched
     */
    public boolean isTappable(ItemState state);

    /**
     * Common data and state of a view.
     */
    public static class ItemState {
        /** Display frame */
        public final Rect bounds = new Rect();
        /**
         * Starts at Integer.MIN_VALUE, which matches no role that MemberRoleBadgeDecorator draws,
         * so no badge appears until a role is set.
         */
        public int widthHint;
        public int heightHint;
        public int position;
        public int memberRole = Integer.MIN_VALUE;

        public Drawable overlayDrawable;
        public TextBlock iconInfo;

        public Layout titleLayout;
        public Layout subtitleLayout;
        public FrameInfo frameInfo;
        public RefCountedBitmap thumbnail;
        public MediaItem2 item;
        public MediaBucket metadata;
        public TextSizeLayout extra;
        public CharSequence caption;
        public CharSequence title;
        public CharSequence subtitle;
        public String label;
        public int count;
        public int mediaType;
        public int mediaSubtype;
        public int extraFlags;
        public int stateFlags;
        public int duration;
        public int offsetX;
        public int offsetY;
        public int labelWidth;
        public int badgeCount;
        /** Number drawn by NumberBadge; 0 draws nothing. */
        public int rank;
        /** Drawable resource of the item's hint icon. */
        public int hintCode;
        /** New and total comment counts, drawn by CommentCountBadge. */
        public int sortColumn;
        public int sortRow;
        /** Size level reported by the upload progress source. */
        public int sizeLevel;

        public ItemState(MediaItemView parent) {
            this.view = parent;
        }

        /**
         * True only when every bit in flag is set, so a multi-bit mask needs all of its bits;
         * hasFlag(0) is always true.
         */
        public boolean hasFlag(int flag) {
            return (stateFlags & flag) == flag;
        }

        public boolean isLocked() {
            return hasFlag(8);
        }

        public boolean isHighlighted() {
            return hasFlag(4);
        }

        public boolean isVisible() {
            return hasFlag(1);
        }

        public boolean isPinned() {
            return hasFlag(2);
        }

        public boolean isLoaded() {
            MediaItem2 item = this.item;
            return item != null && item.isLoaded();
        }

        public boolean hasFlag32768() {
            return hasFlag(32768);
        }

        public boolean hasFlag64() {
            return hasFlag(64);
        }

        public boolean isChecked() {
            return hasFlag(16);
        }

        /** Returns the id of the media item, or {@code null} if there is none. */
        public Long getMediaItemId() {
            // An id of 0 counts as no id, so callers get null rather than 0.
            MediaItem2 item = this.item;
            if (item != null && item.getMediaId() != 0L) {
                return item.getMediaId();
            }
            return null;
        }

        /**
         * Returns whether stateFlags actually changed. For example, with stateFlags 5, setFlag(4,
         * true) returns false and setFlag(2, true) makes it 7 and returns true.
         */
        public boolean setFlag(int flag, boolean value) {
            int old = stateFlags;
            stateFlags = (value) ? (stateFlags | flag) : (stateFlags & ~flag);
            return old != stateFlags;
        }

        /**
         * Does nothing when no overlay drawable is set.
         */
        public void setHotspot(int left, int top, int right, int bottom) {
            if (overlayDrawable != null) {
                overlayDrawable.setHotspotBounds(left, top, right, bottom);
            }
        }

        public boolean isTalkMarked() {
            return hasFlag(16384);
        }

        public boolean hasFlag2048() {
            return hasFlag(2048);
        }

        public double progress;
        /**
         * Starts at Long.MIN_VALUE so any real timestamp compares greater than the initial value.
         */
        public long lastTimestamp = Long.MIN_VALUE;
        public float scaleX;
        public float scaleY;
        /**
         * Scale and alpha, and their targets, start at 1 so a fresh state draws untransformed and
         * opaque.
         */
        public float scale = 1.0f;
        public float alpha = 1.0f;
        public float targetScale = 1.0f;
        public float targetAlpha = 1.0f;
        /** Share of black drawn over the item's image, from 0 (none) to 1. */
        public float dimAmount;

        /**
         * Access to parent
         */
        public final MediaItemView view;
    }

    /**
     * Prerequisites for constructing any decorations.
     */
    static class DecorationContext {
        public final Context clickListener;
        public Mapper<Long, MediaBucket> cache;
        public final DrawableLoader drawables;
        public final TaskRunner2 accountStore;
        public final PowerPolicy analyticsTracker;
        public final LoginSession secondaryListener;
        public MediaItemDecorator.DecorationListener tapListener;
        public MediaItemDecorator.DecorationListener longPressListener;
        public MediaItemDecorator[] decorators;
        public boolean dimmed;

        public DecorationContext(Context context) {
            this(context, false);
        }

        /**
         * In selection mode accountStore is null and analyticsTracker is built from null, so
         * decorators used there must not rely on either.
         */
        public DecorationContext(Context context, boolean isSelectionMode) {
            // Starts empty rather than null, so the decorators can be iterated before
            // setDecorators is called.
            this.decorators = new MediaItemDecorator[0];
            this.clickListener = context;
            this.secondaryListener = LoginSession.getInstance(context);
            if (isSelectionMode) {
                this.accountStore = null;
                this.analyticsTracker = new PowerPolicy(null);
            } else {
                this.accountStore = TaskRunner2.getInstance();
                this.analyticsTracker =
                        Analytics.getInstance(context).getServices().getInstance(PowerPolicy.class);
            }
            this.drawables = new DrawableLoader(context);
        }

        /**
         * The click listener is stored in tapListener.
         */
        public void setClickListener(final MediaItemDecorator.DecorationListener tapListener) {
            this.tapListener = tapListener;
        }

        public void setLongPressListener(MediaItemDecorator.DecorationListener longPressListener) {
            this.longPressListener = longPressListener;
        }

        /**
         * Copies the list into a new array, so later changes to the list are not seen.
         */
        public void setDecorators(List<MediaItemDecorator> items) {
            MediaItemDecorator[] array = new MediaItemDecorator[items.size()];
            setDecoratorArray(items.toArray(array));
        }

        /**
         * Keeps the caller's array itself, so later writes to it are seen.
         */
        public void setDecoratorArray(MediaItemDecorator[] decorators) {
            this.decorators = decorators;
        }

        public void setCache(Mapper<Long, MediaBucket> cache) {
            this.cache = cache;
        }

        public void setDimmed(boolean dimmed) {
            this.dimmed = dimmed;
        }
    }

    /**
     * Simple callback for decorator item events.
     */
    public interface DecorationListener {
        public void onItemClick(ItemState state);
    }
}
