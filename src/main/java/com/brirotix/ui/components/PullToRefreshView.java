/*
 * Acts as a nested-scroll parent that turns a child's overscroll at its start into a positive
 * pullDistance, at half the overscroll. It shows the same logo and arrow indicator and notifies a
 * per-child ScrollListener that moves or fades the other children. Scrolling back toward the
 * content uses up the pull first. When the nested scroll stops, the view either starts refreshing
 * (if triggered and the callback agrees) or animates the pull back, through an ObjectAnimator on
 * PULL_DISTANCE. touching, tracked in dispatchTouchEvent, keeps updateViews from sliding the pull
 * back while a finger is down.
 */
package com.brirotix.ui.components;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.logo.MiLogoView;

import unnamed.Debouncer;
import unnamed.ResourceAttributes;
import unnamed.Utilities;

public class PullToRefreshView extends FrameLayout {

    /**
     * This is the animator's property; set passes updateTarget false, so animatedTarget keeps the
     * animation's end value and not each frame's value.
     */
    public static final Property<PullToRefreshView, Integer> PULL_DISTANCE = new Property<PullToRefreshView, Integer>(int.class, "pullDistance") {

        @Override
        public Integer get(PullToRefreshView pullToRefreshView) {
            return PullToRefreshView.getPullDistance(pullToRefreshView);
        }

        @Override
        public void set(PullToRefreshView pullToRefreshView, Integer num) {
            PullToRefreshView.applyPullDistance(pullToRefreshView, num.intValue(), false);
        }
    };

    /**
     * Moves its view down by the pull distance; createScrollListener uses it for RecyclerView
     * children.
     */
    public class ViewTranslator implements ScrollListener {
        public final View view;

        @Override 
        public void onPullDistanceChanged(int i) {
            this.view.setTranslationY((float) i);
        }

        public ViewTranslator(View view2) {
            this.view = view2;
        }
    }

    /**
     * Drives a Debouncer whose state is whether the pull exceeds arrowMid; the second argument
     * tells it whether this view has drawn yet.
     */
    public class ViewFader implements ScrollListener {
        public final Debouncer animator;

        @Override 
        public void onPullDistanceChanged(int i) {
            this.animator.setState(
                i > PullToRefreshView.getArrowOffsetMid(PullToRefreshView.this),
                PullToRefreshView.isDrawn(PullToRefreshView.this));
        }

        public static void setViewAlpha(View view, float f) {
            // Progress 0 leaves the view opaque and 1 makes it transparent.
            view.setAlpha(1.0f - f);
        }

        public ViewFader(View view) {
            this.animator = new Debouncer(false)
                .setProgressListener(f -> setViewAlpha(view, f))
                .setDuration(200);
        }
    }

    /**
     * Carries each child's listener. checkLayoutParams makes sure every child holds this type, so
     * the casts in addView and updatePullDistance hold.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public ScrollListener scrollListener;

        public LayoutParams(int i, int i2) {
            super(i, i2);
        }

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }
    }

    public interface ScrollListener {
        void onPullDistanceChanged(int i);
    }

    /**
     * Asked when the nested scroll stops; returning false stops a triggered pull from starting a
     * refresh.
     */
    public interface RefreshCallback {
        boolean canRefresh();
    }

    public View content;
    public MiLogoView logo;
    public ImageView arrow1;
    public ImageView arrow2;
    public ImageView arrow3;

    public boolean horizontal;
    public boolean triggered;
    public boolean refreshing;
    public boolean touching;
    /**
     * Axes of the accepted nested scroll, reset to 0 when that scroll stops.
     */
    public int nestedScrollAxes;

    public int threshold;
    public int arrowOffsetSmall;
    public int arrowOffsetLarge;
    /**
     * Integer pull in pixels, 0 at rest. pullDistanceRaw keeps the fraction so that halved deltas
     * add up: two overscrolls of -1 move raw to 0.5 and then 1.0, and the pull from 0 to 1.
     */
    public int pullDistance;
    /**
     * Last target given to setPullDistanceAnimated, which skips repeats. Direct pulls and accepted
     * scrolls set it to the current pull, so updateViews starts no slide.
     */
    public int animatedTarget;

    public float logoStart;
    public float arrowMid;
    public float logoRange;
    public float logoEnd;
    public int minOffset;
    public boolean drawn;
    /**
     * Set when a refresh ends; it hides the arrows until the pull grows again while idle.
     */
    public boolean settled;
    public double pullDistanceRaw;

    public ObjectAnimator pullAnimator;
    public RefreshCallback refreshCallback;

    public PullToRefreshView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(attributeSet);
    }

    public static float getArrowOffsetMid(PullToRefreshView pullToRefreshView) {
        return pullToRefreshView.arrowMid;
    }

    public static int getPullDistance(PullToRefreshView pullToRefreshView) {
        return pullToRefreshView.pullDistance;
    }

    public static boolean isDrawn(PullToRefreshView pullToRefreshView) {
        return pullToRefreshView.drawn;
    }

    public static void applyPullDistance(PullToRefreshView pullToRefreshView, double distance, boolean updateTarget) {
        pullToRefreshView.updatePullDistance(distance, updateTarget);
    }

    private void initViews(AttributeSet attributeSet) {
        threshold = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_threshold);
        arrowOffsetSmall = Utilities.dpToPx(getResources(), -6.0f);
        arrowOffsetLarge = Utilities.dpToPx(getResources(), -12.0f);
        logoStart = Utilities.dpToPx(getResources(), 20.0f);
        arrowMid = Utilities.dpToPx(getResources(), 16.0f);
        logoRange = Utilities.dpToPx(getResources(), 20.0f);
        logoEnd = Utilities.dpToPx(getResources(), 40.0f);
        minOffset = Utilities.dpToPx(getResources(), 2.0f);

        View.inflate(getContext(), R.layout.pull_to_refresh, this);

        content = getChildAt(0);
        logo = findViewById(R.id.pull_to_refresh_indicator);
        arrow1 = findViewById(R.id.pull_to_refresh_arrow_part_1);
        arrow2 = findViewById(R.id.pull_to_refresh_arrow_part_2);
        arrow3 = findViewById(R.id.pull_to_refresh_arrow_part_3);

        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, ResourceAttributes.PullToRefreshLayout);
            this.horizontal = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        if (this.horizontal) {
            arrow1.setRotation(-90.0f);
            arrow2.setRotation(-90.0f);
            arrow3.setRotation(-90.0f);
        }

        // Each time a logo animation finishes, updateViews runs again and may slide the pull back
        // to 0.
        logo.setAnimationFinishedListener(() -> updateViews());
    }

    private boolean isRefreshingOrAnimating() {
        return refreshing || logo.getAnimation() != null;
    }

    private void updateViews() {
        boolean refreshingOrAnimating = isRefreshingOrAnimating();
        // Logo flag: set when the view is pulled and is either refreshing or animating the logo.
        int scrollPosition = refreshingOrAnimating && pullDistance > 0 ? 1 : 0;
        // Arrow flag: set only when the view is pulled, not settled, not refreshing and not
        // animating.
        int scrollPosition2 = settled || pullDistance <= 0 || refreshingOrAnimating ? 0 : 1;

        arrow1.setVisibility(scrollPosition2 != 0 ? View.VISIBLE : View.GONE);
        arrow2.setVisibility(scrollPosition2 != 0 ? View.VISIBLE : View.GONE);
        arrow3.setVisibility(scrollPosition2 != 0 ? View.VISIBLE : View.GONE);
        logo.setVisibility(scrollPosition != 0 ? View.VISIBLE : View.GONE);

        // Slide back once nothing holds the pulled-out state any more
        if (!refreshingOrAnimating && !touching && animatedTarget != 0) {
            // Starting a slide to 0 sets animatedTarget to 0, so later calls do not restart it.
            setPullDistanceAnimated(0);
        }

        // Scale progress is clamp((pull - logoRange) / logoEnd). At density 1 with a pull of 40,
        // this is (40-20)/40 = 0.5, which gives a scale of 0.75.
        float max = Math.max(0.0f, Math.min(1.0f, ((float) pullDistance - logoRange) / logoEnd));
        float f = (0.5f * max) + 0.5f;
        content.setScaleX(f);
        content.setScaleY(f);

        float width = (float) ((horizontal ? content.getWidth() : content.getHeight()) / 2);
        // With a content height of 100 and a pull of 40, the offset is 2+20-50 = -28.
        float width2 = (float) (minOffset + pullDistance / 2);
        if (horizontal) {
            content.setTranslationX(width2 - width);
        } else {
            content.setTranslationY(width2 - width);
        }

        // At density 1 with a pull of 28, the fade is (28-20)/16 = 0.5, which gives image alpha
        // 127.
        float max2 = Math.max(0.0f, Math.min(1.0f, ((float) pullDistance - logoStart) / arrowMid));
        int i = (int) (max2 * 255.0f);
        arrow1.setImageAlpha(i);
        arrow2.setImageAlpha(i);
        arrow3.setImageAlpha(i);
        logo.setAlpha(max2);
    }

    private void setPullDistance(double dVar) {
        updatePullDistance(dVar, true);
    }

    /**
     * Slides from the current pull to i over 300 ms, cancelling any slide still running; a target
     * equal to the last one does nothing.
     */
    private void setPullDistanceAnimated(int i) {
        if (animatedTarget != i) {
            animatedTarget = i;
            cancelPullAnimation();
            ObjectAnimator ofInt = ObjectAnimator.ofInt(this, PULL_DISTANCE, pullDistance, i);
            ofInt.setDuration(300);
            ofInt.start();
            pullAnimator = ofInt;
        }
    }

    /**
     * Spreads the arrows apart when the pull reaches threshold and brings them back below it. This
     * is animated over 200 ms when the arrows are visible and applied at once otherwise.
     */
    private void setTriggered(boolean z) {
        if (triggered != z) {
            triggered = z;
            float f = 0.0f;
            if (z) {
                if (this.arrow1.getVisibility() == 0) {
                    ImageView imageView = this.arrow2;
                    float f2 = horizontal ? (float) arrowOffsetSmall : 0.0f;
                    imageView.animate()
                        .translationX(f2)
                        .translationY(horizontal ? 0.0f : (float) arrowOffsetSmall)
                        .setDuration(200)
                        .start();
                    ImageView imageView2 = arrow3;
                    float f3 = horizontal ? (float) arrowOffsetLarge : 0.0f;
                    if (!horizontal) {
                        f = (float) arrowOffsetLarge;
                    }
                    imageView2.animate()
                        .translationX(f3)
                        .translationY(f)
                        .setDuration(200)
                        .start();
                    return;
                }
                arrow2.setTranslationX(horizontal ? (float) arrowOffsetSmall : 0.0f);
                arrow2.setTranslationY(horizontal ? 0.0f : (float) arrowOffsetSmall);
                arrow3.setTranslationX(horizontal ? (float) arrowOffsetLarge : 0.0f);
                ImageView imageView3 = arrow3;
                if (!horizontal) {
                    f = (float) arrowOffsetLarge;
                }
                imageView3.setTranslationY(f);
            } else if (this.arrow1.getVisibility() == 0) {
                arrow2.animate()
                    .translationX(0.0f)
                    .translationY(0.0f)
                    .setDuration(200)
                    .start();
                arrow3.animate()
                    .translationX(0.0f)
                    .translationY(0.0f)
                    .setDuration(200)
                    .start();
            } else {
                arrow2.setTranslationX(0.0f);
                arrow2.setTranslationY(0.0f);
                arrow3.setTranslationX(0.0f);
                arrow3.setTranslationY(0.0f);
            }
        }
    }

    @Override 
    public void addView(View view, int i, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, i, layoutParams);
        // The first child is the inflated indicator, added during initViews, and it gets no
        // listener; each child added later gets one.
        if (getChildCount() > 1) {
            ((LayoutParams) view.getLayoutParams()).scrollListener = createScrollListener(view);
        }
    }

    @Override 
    public boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // ViewGroup replaces params that fail this check through generateLayoutParams, so each
        // child ends up with this LayoutParams type.
        return layoutParams instanceof LayoutParams;
    }

    public final void cancelPullAnimation() {
        if (pullAnimator != null) {
            pullAnimator.cancel();
            pullAnimator = null;
        }
    }

    public final ScrollListener createScrollListener(View view) {
        // RecyclerView children move with the pull, a ViewStub gets no listener, and any other
        // view fades.
        if (view instanceof RecyclerView) {
            return new ViewTranslator(view);
        }
        if (!(view instanceof ViewStub)) {
            return new ViewFader(view);
        }
        return null;
    }

    @Override 
    public int getNestedScrollAxes() {
        return this.nestedScrollAxes;
    }

    @Override
    public FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // MATCH_PARENT in both directions.
        return new LayoutParams(-1, -1);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Stays false from attach until the first draw; ViewFader passes it on.
        this.drawn = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // DOWN sets touching, and UP or CANCEL clears it; pointer events leave it unchanged.
        if (actionMasked == 0) {
            touching = true;
        } else if (actionMasked == 1 || actionMasked == 3) {
            touching = false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawn = false;
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        updateViews();
    }

    @Override
    public boolean onNestedFling(View view, float f, float f2, boolean z) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View view, float f, float f2) {
        // Uses up a fling while pulled, so the child does not fling while the indicator is
        // showing.
        return pullDistance > 0;
    }

    @Override
    public void onNestedPreScroll(View view, int i, int i2, int[] iArr) {
        // Scrolling back toward the content reduces the pull first. With a pull of 30 and dy 50,
        // 30 is used and the pull drops to 0; with dy 10, 10 is used and the pull becomes 20.
        if (i2 > 0 && pullDistance > 0) {
            int max = Math.max(0, pullDistance - i2);
            i2 = pullDistance - max;
            if (i2 != 0) {
                iArr[1] = i2;
                setPullDistance(pullDistanceRaw - ((double) i2));
            }
        }
    }

    @Override
    public void onNestedScroll(View view, int i, int i2, int i3, int i4) {
        if (isEnabled() && i4 < 0) {
            // Unused scroll past the start adds half of itself to the pull: dyUnconsumed -20 adds
            // 10.
            setPullDistance(pullDistanceRaw - (((double) i4) / 2.0d));
        }
    }

    @Override
    public void onNestedScrollAccepted(View view, View view2, int i) {
        nestedScrollAxes = i;
        // Stops any slide and matches the target to the current pull, so updateViews does not
        // start a slide during the scroll.
        cancelPullAnimation();
        animatedTarget = pullDistance;
    }

    @Override
    public boolean onStartNestedScroll(View view, View view2, int i) {
        // Accepts only direct children that are themselves the scroll target.
        return isEnabled() && view == view2;
    }

    @Override
    public void onStopNestedScroll(View view) {
        nestedScrollAxes = 0;
        // Without a refresh to start, the pull slides to 0. While refreshing or animating, it
        // instead snaps to threshold when pulled past half of it: with a threshold of 64, a pull
        // of 40 goes to 64 and a pull of 20 goes to 0.
        if (!triggered || isRefreshingOrAnimating() || refreshCallback == null || !refreshCallback.canRefresh()) {
            int i = 0;
            if (isRefreshingOrAnimating()) {
                i = pullDistance > threshold / 2 ? threshold : 0;
            }
            setPullDistanceAnimated(i);
            return;
        }
        setRefreshing(true);
        logo.startShow();
        // Refreshing was just set, so the check holds and the pull settles at threshold.
        setPullDistanceAnimated(isRefreshingOrAnimating() ? threshold : 0);
    }

    /**
     * Sets the raw and integer pull and, when z is true, the animated target as well. The cast
     * truncates toward zero. Growth while idle clears settled, and the arrows, views and listeners
     * update only when the integer value changes.
     */
    public final void updatePullDistance(double d, boolean z) {
        int i;
        pullDistanceRaw = d;
        int i2 = (int) d;
        if (i2 > pullDistance && !isRefreshingOrAnimating()) {
            settled = false;
        }
        if (z) {
            animatedTarget = i2;
        }
        if (pullDistance != i2) {
            pullDistance = i2;
            setTriggered(i2 >= threshold);
            updateViews();
            for (i = 0; i < getChildCount(); i++) {
                ScrollListener scrollListener = ((LayoutParams) getChildAt(i).getLayoutParams()).scrollListener;
                if (scrollListener != null) {
                    scrollListener.onPullDistanceChanged(i2);
                }
            }
        }
    }

    public void setRefreshCallback(RefreshCallback refreshCallback2) {
        refreshCallback = refreshCallback2;
    }

    public void setRefreshing(boolean z) {
        // Does nothing unless the flag changes; ending a refresh marks the view settled, which
        // hides the arrows.
        if (refreshing != z) {
            refreshing = z;
            if (!z) {
                settled = true;
                logo.getHideDelay();
            }
            updateViews();
        }
    }

}
