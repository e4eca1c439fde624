/*
 * Shows a list of media items as a horizontally scrolled cover strip, reusing six MediaItemView
 * children plus a counter label. A TouchScroller subclass turns touches into a horizontal position
 * in which each item owns itemSpacing*3 units. Every redraw runs computeScroll, which maps that
 * position to the current index, picks the child for each of six neighbouring items, and sets its
 * offset, scale, alpha and drawing order. When the scroller comes to rest, snapToPage animates to
 * the nearest item boundary and fades the counter back in; starting a scroll fades it out.
 * setItems must run before the first redraw, since computeScroll reads items.
 */
package com.brirotix.micollection.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.ContentViewDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.MediaTypeIconDecorator;
import com.brirotix.ui.mediaitem.PlaceholderRenderer;
import com.brirotix.ui.mediaitem.RoundRectDecor;
import com.brirotix.ui.mediaitem.SelectionOverlay;
import com.brirotix.ui.mediaitem.UploadProgressRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ContextColors;
import unnamed.MediaItem2;
import unnamed.TouchScroller;
import unnamed.Utilities;
import unnamed.ViewInvalidator;

public final class MiCollectionCoverView extends ViewGroup {
    /**
     * Drawing positions for the six window slots (item_index-2 to item_index+3) while the scroll
     * is less than halfway past the current item: slot 2, the current item, gets position 5 and is
     * drawn last of the media views, and cards further away are drawn earlier.
     */
    public static final int[] CHILD_ORDER_FORWARD = {1, 3, 5, 4, 2, 0};
    /**
     * Used once the scroll passes halfway to the next item, so slot 3 (item_index+1) gets position
     * 5 and draws on top, with its neighbours stacked beneath.
     */
    public static final int[] CHILD_ORDER_REVERSE = {0, 2, 4, 5, 3, 1};

    /**
     * Maps drawing position to child index for getChildDrawingOrder; computeScroll fills positions
     * 0 to 5, and initView fixes the counter at its own index so it draws after the media views.
     */
    public final int[] drawingOrder = new int[8];
    public List<MediaItem2> items;
    public String counterText;
    public int itemSpacing;
    public float ratio = 1.0f;
    /**
     * MIN_VALUE means no index yet, so the first computeScroll that reaches a real index counts as
     * a change and notifies the listener.
     */
    public int currentIndex = Integer.MIN_VALUE;
    public TextView counterView;
    public TouchScroller scroller;
    public boolean scrollImmediately = false;
    public int counterGravity = Gravity.RIGHT;
    public boolean counterEnabled = true;
    public boolean counterFaded = false;
    public boolean progressVisible = false;

    public OnIndexChangedListener listener;

    public MiCollectionCoverView(Context context) {
        super(context);
        initView(context);
    }

    public MiCollectionCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MiCollectionCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        scroller = new CoverScrollController(context);
        scroller.setBounded(true, false);
        scroller.setFriction(10.0f);
        scroller.setTarget(this);

        // One item is itemSpacing*3 scroller units, since computeScroll divides the position by 3
        // before dividing by itemSpacing. At 10dp on a density-3 screen this is 30px, so one item
        // is 90 units.
        itemSpacing = Utilities.dpToPx(getResources(), 10.0f);

        MediaItemDecorator.DecorationContext localDecorationContext = new MediaItemDecorator.DecorationContext(context);
        List<MediaItemDecorator> decorationList = new ArrayList<>();
        // Decoration chain used by children 1 to 5.
        Collections.addAll(decorationList, new RoundRectDecor(
            localDecorationContext, 2.0f, ContextColors.getColor(context, R.color.main_background)), new PlaceholderRenderer(
            localDecorationContext), new BitmapDecorator(
            localDecorationContext, true).withBlendMode(
            PorterDuff.Mode.SRC_IN), new MediaTypeIconDecorator(
            localDecorationContext), new SelectionOverlay(
            localDecorationContext).setBlendMode(
            PorterDuff.Mode.SRC_ATOP), new ContentViewDecorator());

        localDecorationContext.setDecorators(decorationList);
        // A second context used only by child 0, with the same decorators plus an upload progress
        // renderer given isProgressVisible as a callback. Because children are reused by item
        // index modulo 6, child 0 shows items 0, 6, 12 and so on.
        MediaItemDecorator.DecorationContext localDecorationContext1 = new MediaItemDecorator.DecorationContext(context);
        decorationList.add(new UploadProgressRenderer(localDecorationContext,  this::isProgressVisible));
        localDecorationContext1.setDecorators(decorationList);

        for (int i = 0; i < 6; i++) {
            MediaItemView mediaItemView = new MediaItemView(context);
            // Layer type 2 is View.LAYER_TYPE_HARDWARE.
            mediaItemView.setLayerType(2, null);
            if (i == 0) {
                mediaItemView.setSharedState(localDecorationContext1);
            } else {
                mediaItemView.setSharedState(localDecorationContext);
            }
            mediaItemView.setForeground(ContextColors.getDrawable(context, R.drawable.media_item_foreground));
            addView(mediaItemView);
        }
        // Inflating with attachToRoot true adds the counter after the six media views; the loops
        // over children 0 to 5 elsewhere rely on those being MediaItemViews.
        LayoutInflater.from(context).inflate(R.layout.collection_counter, this, true);
        int view_index = getChildCount() - 1;
        counterView = (TextView) getChildAt(view_index);
        counterView.setVisibility(View.GONE);

        drawingOrder[view_index] = view_index;
        setChildrenDrawingOrderEnabled(true);
    }

    public final boolean isProgressVisible() {
        return this.progressVisible;
    }

    public void stopScrolling() {
        scroller.stopAll();
    }

    public void scrollToItem(int index) {
        scroller.moveTo(index, 0.0f);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Scrolling toward higher indices is reported possible whenever the view is enabled;
        // toward lower ones only when not already at item 0.
        return (direction > 0 || currentIndex != 0) && isEnabled();
    }

    // Positions the six recycled item views around the current scroll offset.
    @Override
    public void computeScroll() {
        scroller.settleAnimations();

        // Converts scroller units to pixels, then to the item whose slot starts at or before that
        // pixel. Example with itemSpacing 30: position 150 gives quo 50 and item_index 1.
        int quo = scroller.getHorizontalPosition() / 3;
        int item_index = quo / itemSpacing;
        int v4 = item_index * itemSpacing;
        int orderIndex = 0;
        int order[];

        // v4 - quo is minus the pixel distance past the current item; at half a spacing or more
        // the next item goes on top. In the example 30 - 50 = -20 <= -15, so the reverse order is
        // used.
        if (v4 - quo <= -itemSpacing / 2) {
            order = CHILD_ORDER_REVERSE;
        }
        else
        {
            order = CHILD_ORDER_FORWARD;
        }

        // A window of six items, two before and three after the current one, one per child.
        int i_start = item_index - 2;
        int i_end = item_index + 4;


        for (int i = i_start; i < i_end; i++, orderIndex++)
        {
            // Picks the child for item i by position modulo 6, so each child keeps its item while
            // it stays in the window. Values of i from -6 to -1 wrap to 0..5; below -6 Java's
            // remainder stays negative and the slot is skipped.
            int real_i = (i + 6) % 6;
            if (real_i >= 0) {
                View view = getChildAt(real_i);
                int cur_order = order[orderIndex];
                drawingOrder[cur_order] = real_i;

                // Slots outside the list are hidden but still take their place in the drawing
                // order.
                if (i >= 0 && i < items.size()) {
                    // item_pos is the card's pixel offset from centre. Scale drops by 2 per pixel
                    // of view height: with height 300 and item_pos 30 it is 0.8. The translation
                    // then adds the half width lost to scaling, 0.2*300/2 = 30, so the card sits
                    // at 60 and is pushed outward.
                    int item_pos = itemSpacing * i - quo;
                    float scale_value = (1.0f - 2.0f * Math.abs(item_pos) / view.getHeight());
                    view.setTranslationX(item_pos + Math.signum(item_pos) * (1.0f - scale_value) * view.getWidth() / 2.0f);
                    view.setScaleX(scale_value);
                    view.setScaleY(scale_value);

                    // Alpha falls by one per itemSpacing*3 pixels of offset: item_pos 30 with
                    // spacing 30 gives 1 - 10/30, about 0.67.
                    float cardana = Math.abs(item_pos) / 3.0f;
                    float alphaValue = 1.0f - cardana / (float) itemSpacing;
                    view.setAlpha(alphaValue);
                    view.setVisibility(View.VISIBLE);
                    // Only the current card is enabled.
                    view.setEnabled(isEnabled() && i == item_index);
                    ((MediaItemView) view).setMediaItemInfo(items.get(i));
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Index updates are skipped for item_index below -4. The listener receives the snapped
        // scroller offset of the current page rather than the index, and snapToPage runs on every
        // such redraw so a resting scroller is pulled onto a boundary.
        if (item_index >= -4) {
            boolean indexChanged = currentIndex != item_index;
            currentIndex = item_index;

            if (listener != null && indexChanged) {
                listener.onIndexChanged(getSnappedOffset());
            }
            snapToPage();
        }
    }

    @Override
    public int getChildDrawingOrder(int childCount, int position) {
        return drawingOrder[position];
    }

    /**
     * Returns null while the index is outside the list, including before the first computeScroll
     * when currentIndex is still MIN_VALUE.
     */
    public MediaItem2 getCurrentItem() {
        if (currentIndex >= 0 && currentIndex < items.size()) {
            return items.get(currentIndex);
        } else {
            return null;
        }
    }

    public int getCurrentItemIndex() {
        return currentIndex;
    }

    /**
     * Acts only when the scroller is at rest. offset is the distance past the current page start,
     * and the scroller animates to whichever boundary is closer, with ties going forward. With a
     * page of 90, offset 20 animates by -20 and offset 60 by +30. Exactly on a boundary, it fades
     * the counter back in if it was faded and the index is within the list.
     */
    public final void snapToPage() {
        if (scroller.isIdle() && !scroller.isTrackingTouch() && !scroller.isMoving()) {
            int scroller_pos = scroller.getHorizontalPosition();
            int offset = scroller_pos % (itemSpacing * 3);

            if (offset != 0) {
                scroller_pos = scroller.getHorizontalPosition();
                offset = scroller_pos % (itemSpacing * 3);

                if (offset < itemSpacing * 3 - offset)
                {
                    scroller.animateBy(-offset, 0.0f);
                } else {
                    scroller.animateBy(itemSpacing * 3 - offset, 0.0f);
                }
            } else {
                if (!counterEnabled || !counterFaded || currentIndex >= items.size()) {
                    return;
                }
                counterFaded = false;
                counterView.animate().alpha(1.0f).setDuration(100L).setInterpolator(new DecelerateInterpolator());
            }
        }
    }

    /**
     * Start of the current page in scroller units: position 150 with a page of 90 gives 150 - 60 =
     * 90.
     */
    public int getSnappedOffset() {
        int horizontalPosition = scroller.getHorizontalPosition();
        int itemCount = itemSpacing * 3;
        return horizontalPosition - scroller.getHorizontalPosition() % itemCount;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int bottom1;
        int right1;
        int itemWidth;
        int itemHeight;

        int min_shft = itemSpacing * 6;
        int itemWidth1;
        int itemHeight1;

        // With ratio 1 cards are square and fill the inner height; otherwise they fill the inner
        // width minus six spacings and take height width/ratio.
        if (ratio == 1.0f) {
            itemHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            itemWidth = (int) (ratio * itemHeight);
            itemWidth1 = itemWidth;
            itemHeight1 = itemHeight;
        } else {
            itemWidth = getWidth() - getPaddingLeft() - getPaddingRight() - min_shft;
            itemHeight = (int) (1.0f / ratio * itemWidth);
            itemWidth1 = itemWidth;
            itemHeight1 = itemHeight;
        }

        // offset is the left edge that centres the card in the padded width, and center is the
        // padded centre used for a centred counter. The next lines reuse right1 as the top edge,
        // bottom1 as the right edge and top as the bottom edge.
        int offset = (getWidth() + getPaddingLeft() - getPaddingRight() - itemWidth1) / 2;
        int center = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        bottom1 = getPaddingTop();
        right1 = bottom1;
        bottom1 = offset + itemWidth1;
        top = right1 + itemHeight1;

        // All six children get the same box; computeScroll's translation and scale spread them
        // out.
        for (int i = 0; i < 6; i++) {
            View view = getChildAt(i);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth1, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(itemHeight1, View.MeasureSpec.EXACTLY));
            view.layout(offset, right1, bottom1, top);
        }

        // The counter sits on the card's bottom edge, either right-aligned to the card or centred,
        // and is not laid out when counterEnabled is false.
        if (counterEnabled) {
            counterView.measure(View.MeasureSpec.makeMeasureSpec(itemWidth1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(itemHeight1, View.MeasureSpec.AT_MOST));
            int labelWidth = counterView.getMeasuredWidth();
            int labelHeight = counterView.getMeasuredHeight();
            int label_offset = counterGravity == Gravity.CENTER ? center - labelWidth / 2 : offset + itemWidth1 - labelWidth;
            int label_finish = counterGravity == Gravity.CENTER ? center + labelWidth / 2 : offset + itemWidth1;
            counterView.layout(label_offset, top - labelHeight, label_finish, top);
        }

        invalidate();
    }


    @Override
    public void onMeasure(int width_spec, int height_spec) {
        int width;
        int height;

        // For ratio 1 the width is the square card plus six spacings of side room: inner height
        // 300 and spacing 30 give 480 before padding. Otherwise the height follows from the given
        // width.
        if (ratio == 1.0f) {
            height = View.MeasureSpec.getSize(height_spec) - getPaddingTop() - getPaddingBottom();
            width = (int) (ratio * height) + itemSpacing * 6;
        } else {
            width = View.MeasureSpec.getSize(width_spec) - getPaddingRight() - getPaddingLeft();
            height = (int) (1.0f / ratio * width);
        }

        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception and touch handling are both delegated to the scroller.
        return scroller.onTouchIntercept(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scroller.handleTouch(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean flag) {
        super.requestDisallowInterceptTouchEvent(flag);
        // When a descendant claims the gesture, the scroller's touch tracking is cancelled.
        if (flag) {
            scroller.cancelTouch();
        }
    }

    public void setChecked(boolean checked) {
        // Only the six media children are touched; the counter is skipped.
        for (int i = 0; i < 6; i++) {
            MediaItemView item = (MediaItemView) getChildAt(i);
            item.setChecked(checked);
        }
    }

    public void setCounterOrientation(int orientation) {
        this.counterGravity = orientation;
    }

    public void setCounterTextColor(int color) {
        this.counterView.setTextColor(color);
    }

    public void setItems(List<MediaItem2> list, String text) {
        items = list;
        counterText = text;
        // The scroll range ends at the last item's page: 5 items with spacing 30 give (5-1)*30*3 =
        // 360.
        int width = (items.size() - 1) * itemSpacing * 3;
        scroller.setBounds(0, 0, width, 0);
        updateCounter(true);
        invalidate();
    }

    public void setListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    public interface OnIndexChangedListener {
        void onIndexChanged(int offsetDelta);
    }

    public void setProgressVisible(boolean value) {
        this.progressVisible = value;
    }

    public void setRatio(float r) {
        ratio = r;
    }

    public void setScrollImmediately(boolean flag) {
        scrollImmediately = flag;
    }

    public void setSelectionMode(boolean on) {
        for (int i = 0; i < 6; i++) {
            MediaItemView item = (MediaItemView) getChildAt(i);
            item.setCheckable(on);
        }
    }

    /**
     * Static accessors used by CoverScrollController.
     */
    public static TextView getCounterView(MiCollectionCoverView v) {
        return v.counterView;
    }

    public static boolean isCounterEnabled(MiCollectionCoverView v) {
        return v.counterEnabled;
    }

    public static boolean isCounterFaded(MiCollectionCoverView v) {
        return v.counterFaded;
    }

    public static boolean isScrollImmediately(MiCollectionCoverView v) {
        return v.scrollImmediately;
    }

    public static void setCounterFaded(MiCollectionCoverView v, boolean faded) {
        v.counterFaded = faded;
    }

    public static void snapFromScroll(MiCollectionCoverView v) {
        v.snapToPage();
    }


    /**
     * The counter is shown with counterText only when the text is non-null and v is true;
     * otherwise it is GONE and keeps its old text.
     */
    public final void updateCounter(boolean v) {

        boolean itemExists = counterText != null;
        int visibility;

        boolean flag = itemExists && v;
        visibility = flag ? View.VISIBLE : View.GONE;
        counterView.setVisibility(visibility);

        if (flag) {
            TextView textView = counterView;
            String text = counterText;
            text = String.valueOf(text);
            textView.setText(text);
        }
    }

    /**
     * Scroller callbacks that redraw on movement, fade the counter while scrolling, snap after
     * scrolling, and turn short touches into a click, long click or press feedback.
     * scrolledDistance sums absolute movement since the last scroll start.
     */
    public final class CoverScrollController extends TouchScroller {
        public int scrolledDistance;

        public CoverScrollController(Context context) {
            super(context);
        }

        @Override
        public void onScrolled(int p1, int p2) {
            int dx = Math.abs(p1);
            int dy = Math.abs(p2);
            scrolledDistance += (dx + dy);
        }

        @Override
        public void onPositionChanged(int horizontal, int vertical, boolean isDragging) {
            int dx = Math.abs(horizontal);
            int dy = Math.abs(vertical);
            scrolledDistance += (dx + dy);
            // The invalidate leads to a redraw, during which computeScroll places the cards for
            // the new position.
            MiCollectionCoverView.this.invalidate();
        }

        @Override
        public void onTap() {
            MiCollectionCoverView.this.performClick();
        }

        @Override
        public void onScrollStop() {
            snapFromScroll(MiCollectionCoverView.this);
        }

        @Override
        public void onScrollStart() {
            scrolledDistance = 0;
            // Fades out once per scroll and only while the counter is enabled and visible;
            // snapToPage clears counterFaded when fading it back in.
            if (!isCounterEnabled(MiCollectionCoverView.this) || isCounterFaded(MiCollectionCoverView.this)) {
                return;
            }
            TextView counterView = getCounterView(MiCollectionCoverView.this);
            int visibility = counterView.getVisibility();

            if (visibility != View.VISIBLE) {
                return;
            }

            MiCollectionCoverView.setCounterFaded(MiCollectionCoverView.this, true);
            ViewPropertyAnimator animator = getCounterView(MiCollectionCoverView.this).animate();
            animator.alpha(0.0f);
            animator.setDuration(100L);
            animator.setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onSettled() {

            ViewInvalidator.invalidateView(MiCollectionCoverView.this);
        }

        @Override
        public void onDown(MotionEvent event) {
            MiCollectionCoverView view = MiCollectionCoverView.this;

            // When set, the gesture is claimed on touch down, without waiting for movement past
            // the slop.
            if (isScrollImmediately(view)) {
                consumeGesture();
            }
        }

        @Override
        public void onGestureConsumed() {
            MiCollectionCoverView view = MiCollectionCoverView.this;
            ViewParent viewParent = view.getParent();
            // Stops the parent from intercepting the rest of this gesture.
            viewParent.requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onGestureEnd(MotionEvent event) {
            // A scroll that moved less than the touch slop in total is treated as a press and
            // shows press feedback.
            if (isScrolling()) {
                int dist = this.scrolledDistance;
                int scroll_thresh = (int) getTouchSlop();

                if (dist < scroll_thresh) {
                    showPressFeedback();
                }
            }
        }

        @Override
        public void onScrollOffset(float p1, float p2) {
            float dist_abs = Math.abs(p1);
            int scroll_thresh = (int) getTouchSlop();
            // Starts scrolling only once the horizontal delta exceeds the touch slop and the view
            // can scroll opposite to it: p1 = -40 checks direction 40, which is allowed whenever
            // the view is enabled.
            if (dist_abs > scroll_thresh) {
                MiCollectionCoverView view = MiCollectionCoverView.this;
                int delta_unit = (int) p1;
                int delta = -delta_unit;

                if (view.canScrollHorizontally(delta)) {
                    startScroll();
                }
            }
        }

        @Override
        public boolean canLongPress(MotionEvent event) {
            MiCollectionCoverView view = MiCollectionCoverView.this;
            return view.performLongClick();
        }
    }
}
