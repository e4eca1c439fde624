/*
 * Slides list children sideways through per-child matrix transforms. startSlideAnimation records
 * the start time and turns on static transformations. computeScroll, run each frame, turns elapsed
 * time into animationProgress and invalidates every child. getChildStaticTransformation then
 * shifts each child left by a share of the list width. Opening staggers items by index and eases
 * them through the interpolator, while closing moves all children together linearly.
 */
package com.brirotix.ui.sidebar;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;

import com.brirotix.ui.listview.ListView;

import unnamed.ViewInvalidator;

/**
 * <p/>
 * Subclass of {@link ListView} whose children slide in or out horizontally.
 */
public class SidebarListView extends ListView {

    /**
     * Zero means no slide is running; computeScroll skips all work then, and clearAnimation resets
     * it.
     */
    public long animationStartTime = 0L;

    public int animationDuration = 0;

    public int staggerDelay = 0;

    public int itemAnimationDuration = 0;

    public float animationProgress = 0.0f;

    public boolean opening = false;

    /**
     * OvershootInterpolator can return values above 1, so an opening child briefly moves right of
     * its resting place before settling.
     */
    public TimeInterpolator interpolator = new OvershootInterpolator();

    public SidebarListView(final Context context) {
        super(context);
        setupList();
    }

    public SidebarListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupList();
    }

    public SidebarListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setupList();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        animationStartTime = 0L;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (animationStartTime != 0) {
            final int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - animationStartTime);
            // Once the duration has elapsed, progress is pinned at 1 so the last frame draws the
            // final offset; before that, invalidating the list gets another computeScroll call.
            if (elapsed >= animationDuration) {
                animationProgress = 1.0f;
                clearAnimation();
            } else {
                animationProgress = elapsed / (float) animationDuration;
                ViewInvalidator.invalidateView(this);
            }
            // Children are invalidated even on the final step so their transformation is
            // recomputed.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).invalidate();
            }
        }
    }

    @Override
    public boolean getChildStaticTransformation(final View child, final Transformation transformation) {
        // MAX_VALUE marks a child not found among the current children; such a child gets no
        // transformation.
        int idx = Integer.MAX_VALUE;

        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == child) {
                idx = getItemIndex(i);
                break;
            }
        }

        if (idx != Integer.MAX_VALUE) {
            transformation.setTransformationType(Transformation.TYPE_MATRIX);
            transformation.getMatrix().reset();

            final float delta;
            if (opening) {
                // Example: staggerDelay 50, itemDuration 200, 5 items gives duration 400; item 2
                // starts at 100 ms, so at progress 0.5 itemDelta is 0.25, times 400/200 gives 0.5,
                // halfway through its own slide. Clamping keeps later items fully off-screen until
                // their turn.
                final float positionStart = (float) staggerDelay * idx;
                final float itemDelta = animationProgress - positionStart / animationDuration;
                final float relativeDuration = animationDuration / (float) itemAnimationDuration;
                final float itemProgress = Math.max(0, Math.min(1, relativeDuration * itemDelta));
                delta = interpolator.getInterpolation(itemProgress);
            } else {
                // Closing ignores stagger and interpolator.
                delta = 1.0f - animationProgress;
            }
            // delta 1 leaves the child in place; delta 0 shifts it one full list width left.
            transformation.getMatrix().postTranslate(-getWidth() * (1.0f - delta), 0);
            return true;
        }

        return false;
    }

    public final void setupList() {
        setClipToPadding(true);
    }

    public void setClosingAnimation(final int duration) {
        startSlideAnimation(false, duration);
    }

    /**
     * Triggers a slide-in animation for the list view.
     *
     * @param itemCount     Number of items which will be animated
     * @param itemDuration  The duration of a single item slide-in animation
     * @param staggerDelay  The interval between consecutive item animations
     */
    public void setOpeningAnimation(final int itemCount, final int itemDuration, final int staggerDelay) {
        // The last item starts at staggerDelay*(itemCount-1) and runs itemDuration, e.g. 50*4+200
        // = 400 ms.
        final int baseDuration = staggerDelay * (itemCount - 1) + itemDuration;
        this.staggerDelay = staggerDelay;
        this.itemAnimationDuration = itemDuration;
        startSlideAnimation(true, baseDuration);
    }

    public final void startSlideAnimation(final boolean opening, final int animationDuration) {
        this.animationDuration = animationDuration;
        // Applies no transformation of its own; the movement comes from computeScroll and the
        // static transformations.
        final Animation animation = new Animation() {
        };
        animation.setDuration(animationDuration);
        startAnimation(animation);

        // Taken from the same animation clock that computeScroll reads, so elapsed time stays
        // consistent.
        animationStartTime = AnimationUtils.currentAnimationTimeMillis();
        animationProgress = 0.0f;
        this.opening = opening;

        // Without this, getChildStaticTransformation is not called for the children.
        setStaticTransformationsEnabled(true);
        invalidate();
    }
}
