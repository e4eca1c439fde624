/*
 * Draws a pull-to-refresh indicator (a logo and three arrow pieces inflated from a layout) from a
 * scroll position that the caller supplies, where a negative value is the pull distance in pixels.
 * It also stacks every visible child over its whole padded area. setScrollPosition marks the pull
 * as triggered once it reaches threshold, which spreads the arrows apart, and then calls
 * updateIndicators. updateIndicators chooses whether the arrows or the logo show, then scales,
 * moves and fades the indicator container. setState records the refreshing and dragging flags,
 * starts the logo's show animation when a drag begins after layout, and flags a pending reset when
 * a drag ends while still pulled. The logo's animation-finished listener from setListener reruns
 * updateIndicators.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.logo.MiLogoView;

import unnamed.ResourceAttributes;
import unnamed.Utilities;

public class PullToRefreshLayout extends ViewGroup {

    /**
     * These sizes are in dp and are turned into pixels once, in initViews.
     */
    private static final float LOGO_START_Y_PHONE = 20.0f;
    private static final float LOGO_END_Y = 40.0f;
    private static final float SHADOW_OFFSET = 2.0f;

    /**
     * Root of the inflated indicator layout; it is the only child when initViews reads index 0,
     * and it is the view that gets scaled and translated.
     */
    public View content;
    public MiLogoView logo;
    public ImageView arrow1, arrow2, arrow3;
    public View placeholderView;

    public boolean horizontal;
    public boolean homeScreen;
    public boolean triggered;
    public boolean refreshing;
    public boolean dragging;
    public boolean laidOut;
    /**
     * Set when a drag ends while still pulled, and cleared once the pull grows again; while it is
     * set, the arrows stay hidden.
     */
    public boolean resetPending;
    public int threshold;
    public int arrowOffsetSmall;
    public int arrowOffsetLarge;
    /**
     * Zero at rest and negative while pulled, so -scrollPosition is the pull distance in pixels.
     */
    public int scrollPosition;
    public float contentStart;
    public float triggerOffset;
    public float logoOffset;
    public float logoRange;
    public int minOffset;
    public boolean placeholderScrolledOut;

    public PullToRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(attributeSet);
    }

    /**
     * Runs the optional callback, then redraws the indicator so that it reflects any state the
     * callback changed.
     */
    public final void runThenUpdate(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
        updateIndicators();
    }

    public final void initViews(AttributeSet attributeSet) {
        // Every size that updateIndicators and setTriggered use is fixed here, so initViews must
        // run before any other method.
        threshold = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_threshold);
        arrowOffsetSmall = Utilities.dpToPx(getResources(), -6.0f);
        arrowOffsetLarge = Utilities.dpToPx(getResources(), -12.0f);
        contentStart = Utilities.dpToPx(getResources(), LOGO_START_Y_PHONE);
        triggerOffset = Utilities.dpToPx(getResources(), 16.0f);
        logoOffset = Utilities.dpToPx(getResources(), 20.0f);
        logoRange = Utilities.dpToPx(getResources(), LOGO_END_Y);
        minOffset = Utilities.dpToPx(getResources(), SHADOW_OFFSET);

        // Inflating with this as the root attaches the layout as a child, which is why
        // getChildAt(0) below is its root view.
        View.inflate(getContext(), R.layout.pull_to_refresh, this);

        content = getChildAt(0);
        logo = findViewById(R.id.pull_to_refresh_indicator);
        arrow1 = findViewById(R.id.pull_to_refresh_arrow_part_1);
        arrow2 = findViewById(R.id.pull_to_refresh_arrow_part_2);
        arrow3 = findViewById(R.id.pull_to_refresh_arrow_part_3);

        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, ResourceAttributes.PullToRefreshLayout);
            // Only attribute index 0 is read; it selects the horizontal mode.
            this.horizontal = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        if (horizontal) {
            // Turning the arrows by -90 degrees makes them point along the horizontal pull axis.
            arrow1.setRotation(-90.0f);
            arrow2.setRotation(-90.0f);
            arrow3.setRotation(-90.0f);
        }
    }

    public final void updateIndicators() {
        // Logo flag: set while dragging or while the logo is animating, and only if the view is
        // pulled or refreshing.
        int scrollPosition = (this.dragging || this.logo.getAnimation() != null) && (this.scrollPosition < 0 || this.refreshing) ? 1 : 0;
        // Arrow flag: set only when the view is pulled, no drag is active, no logo animation runs
        // and no reset is pending.
        int scrollPosition2 = (!this.resetPending && this.logo.getAnimation() == null && this.scrollPosition < 0) && !this.dragging ? 1 : 0;
        this.arrow1.setVisibility(scrollPosition2 != 0 ? 0 : 4);
        this.arrow2.setVisibility(scrollPosition2 != 0 ? 0 : 4);
        this.arrow3.setVisibility(scrollPosition2 != 0 ? 0 : 4);
        this.logo.setVisibility(scrollPosition != 0 ? 0 : 4);
        if (this.placeholderView != null) {
            // The placeholder fades out once the pull exceeds triggerOffset.
            setPlaceholderScrolledOut(((float) (-this.scrollPosition)) > this.triggerOffset);
        }
        // With nothing shown and no animation running, the transforms below are skipped and the
        // last ones applied stay in place.
        if (scrollPosition == 0 && scrollPosition2 == 0 && this.logo.getAnimation() == null) {
            return;
        }
        // Scale progress is clamp((pull - logoOffset) / logoRange). At density 1 with a pull of
        // 40, this is (40-20)/40 = 0.5, which gives a scale of 0.75; a pull of 60 or more gives
        // full size.
        float max = Math.max(0.0f, Math.min(1.0f, (((float) (-this.scrollPosition)) - this.logoOffset) / this.logoRange));
        float f = (this.refreshing && scrollPosition2 == 0) ? 1.0f : (0.5f * max) + 0.5f;
        this.content.setScaleX(f);
        this.content.setScaleY(f);
        int halfSize = (this.horizontal ? this.content.getWidth() : this.content.getHeight()) / 2;
        // Ordinary offset: -halfSize + minOffset + pull/2. With a content height of 100 and
        // scrollPosition -40, this is -50+2+20 = -28. While refreshing without arrows, the offset
        // becomes -halfSize + scaleForLayout(halfSize), which is 0 on tablets.
        float width = -halfSize + ((this.refreshing && scrollPosition2 == 0) ? scaleForLayout(halfSize) : this.minOffset - this.scrollPosition / 2);
        if (this.horizontal) {
            this.content.setTranslationX(width);
            if (this.homeScreen && this.refreshing && this.dragging) {
                // Only in horizontal mode on the home screen, while refreshing during a drag, the
                // indicator is lifted by a quarter of its height.
                this.content.setTranslationY(-this.content.getHeight() / 4);
            } else {
                this.content.setTranslationY(0.0f);
            }
        } else {
            this.content.setTranslationY(width);
        }
        // Fade progress is clamp((pull - contentStart) / triggerOffset). At density 1 with a pull
        // of 28, this is (28-20)/16 = 0.5.
        float max2 = Math.max(0.0f, Math.min(1.0f, (((float) (-this.scrollPosition)) - this.contentStart) / this.triggerOffset));
        if (this.refreshing && scrollPosition2 == 0) {
            max2 = 1.0f;
        }
        // The cast truncates, so 0.5 becomes alpha 127 and not 128.
        int i = (int) (max2 * 255.0f);
        this.arrow1.setImageAlpha(i);
        this.arrow2.setImageAlpha(i);
        this.arrow3.setImageAlpha(i);
        this.logo.setAlpha(max2);
    }

    /**
     * Tablets keep the given value; phones use half the threshold, whatever value is passed in.
     */
    public final int scaleForLayout(int i) {
        return Utilities.isTabletResources(getResources()) ? i : this.threshold / 2;
    }

    /**
     * Does nothing unless the flag changes. Triggering shifts arrow2 by the small offset and
     * arrow3 by the large offset along the pull axis; clearing the flag returns both to 0. The
     * shift is animated over 200 ms when the arrows are visible and applied at once otherwise.
     * arrow1 stands in for all three, since they always share a visibility.
     */
    private void setTriggered(boolean z) {
        if (this.triggered != z) {
            this.triggered = z;
            float f = 0.0f;
            if (z) {
                if (this.arrow1.getVisibility() == 0) {
                    ImageView imageView = this.arrow2;
                    float f2 = this.horizontal ? (float) this.arrowOffsetSmall : 0.0f;
                    imageView.animate()
                        .translationX(f2)
                        .translationY(this.horizontal ? 0.0f : (float) this.arrowOffsetSmall)
                        .setDuration(200)
                        .start();
                    ImageView imageView2 = this.arrow3;
                    float f3 = this.horizontal ? (float) this.arrowOffsetLarge : 0.0f;
                    if (!this.horizontal) {
                        f = (float) this.arrowOffsetLarge;
                    }
                    imageView2.animate()
                        .translationX(f3)
                        .translationY(f)
                        .setDuration(200)
                        .start();
                    // Skips the instant translations below, because the animations already move
                    // the arrows.
                    return;
                }
                this.arrow2.setTranslationX(this.horizontal ? (float) this.arrowOffsetSmall : 0.0f);
                this.arrow2.setTranslationY(this.horizontal ? 0.0f : (float) this.arrowOffsetSmall);
                this.arrow3.setTranslationX(this.horizontal ? (float) this.arrowOffsetLarge : 0.0f);
                ImageView imageView3 = this.arrow3;
                if (!this.horizontal) {
                    f = (float) this.arrowOffsetLarge;
                }
                imageView3.setTranslationY(f);
            } else if (this.arrow1.getVisibility() == 0) {
                this.arrow2.animate()
                    .translationX(0.0f)
                    .translationY(0.0f)
                    .setDuration(200)
                    .start();
                this.arrow3.animate()
                    .translationX(0.0f)
                    .translationY(0.0f)
                    .setDuration(200)
                    .start();
            } else {
                this.arrow2.setTranslationX(0.0f);
                this.arrow2.setTranslationY(0.0f);
                this.arrow3.setTranslationX(0.0f);
                this.arrow3.setTranslationY(0.0f);
            }
        }
    }

    public int getStartOffset() {
        // Returns -threshold while a drag or a logo animation is active, and 0 otherwise.
        return (this.dragging || this.logo.getAnimation() != null) ? -this.threshold : 0;
    }

    public int getThreshold() {
        return this.threshold;
    }

    @Override 
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared so that setState does not start logo animations until the next layout pass.
        this.laidOut = false;
    }

    @Override 
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        this.laidOut = true;
        int childCount = getChildCount();
        for (int i5 = 0; i5 < childCount; i5++) {
            View childAt = getChildAt(i5);
            if (childAt.getVisibility() != 8) {
                // Every child that is not GONE gets the same padded rectangle, so the children
                // overlap.
                childAt.layout(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            }
        }
        // Reapplies the transforms, because updateIndicators reads the content size that this
        // layout may have changed.
        updateIndicators();
    }

    @Override 
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Spec sizes are used whatever the mode, so the view takes all the space it is offered,
        // and each child is measured EXACTLY to the padded size.
        int size = MeasureSpec.getSize(i);
        int size2 = MeasureSpec.getSize(i2);
        int paddingLeft = (size - getPaddingLeft()) - getPaddingRight();
        int paddingTop = (size2 - getPaddingTop()) - getPaddingBottom();
        int childCount = getChildCount();
        for (int i3 = 0; i3 < childCount; i3++) {
            View childAt = getChildAt(i3);
            if (childAt.getVisibility() != 8) {
                childAt.measure(
                    MeasureSpec.makeMeasureSpec(paddingLeft, 1073741824),
                    MeasureSpec.makeMeasureSpec(paddingTop, 1073741824));
            }
        }
        setMeasuredDimension(size, size2);
    }

    public void setHomeScreen(boolean z) {
        this.homeScreen = z;
    }

    public void setHorizontal(boolean z) {
        if (this.horizontal != z) {
            // updateIndicators writes only the translation axes that the new mode uses, so the
            // axis that is no longer used is reset here to avoid a stale offset.
            if (z) {
                this.content.setTranslationY(0.0f);
                this.arrow1.setRotation(-90.0f);
                this.arrow2.setRotation(-90.0f);
                this.arrow3.setRotation(-90.0f);
            } else {
                this.content.setTranslationX(0.0f);
                this.arrow1.setRotation(0.0f);
                this.arrow2.setRotation(0.0f);
                this.arrow3.setRotation(0.0f);
            }
            this.horizontal = z;
            if (this.dragging) {
                // Dragging is cleared first so that setState sees a change and reruns its
                // drag-start path in the new orientation.
                this.dragging = false;
                setState(this.refreshing, true);
            }
        }
    }

    public void setListener(Runnable callback) {
        // The wrapped callback runs each time the logo animation finishes and is followed by an
        // indicator update.
        this.logo.setAnimationFinishedListener(() -> runThenUpdate(callback));
    }

    public void setPlaceholderScrolledOut(boolean z) {
        if (this.placeholderScrolledOut != z) {
            this.placeholderScrolledOut = z;
            // The alpha fades over 200 ms when the placeholder is visible and is set at once when
            // it is hidden.
            if (this.placeholderView.getVisibility() == 0) {
                this.placeholderView.animate().alpha(z ? 0.0f : 1.0f).setDuration(200).start();
            } else {
                this.placeholderView.setAlpha(z ? 0.0f : 1.0f);
            }
        }
    }

    public void setPlaceholderView(View view) {
        // Passing the same view again does nothing; a new view gets its fade state applied right
        // away.
        if (this.placeholderView != view) {
            this.placeholderView = view;
            updateIndicators();
        }
    }

    public void setScrollPosition(int i) {
        // A position more negative than before means the pull grew, which ends a pending reset so
        // the arrows can show again.
        if (i < this.scrollPosition) {
            this.resetPending = false;
        }
        if (this.scrollPosition != i) {
            this.scrollPosition = i;
            // With a threshold of 64, a position of -64 triggers and -63 does not.
            setTriggered(this.threshold <= (-i));
            updateIndicators();
        }
    }

    /**
     * z is refreshing and z2 is dragging; updateIndicators runs only if one of them changed.
     */
    public void setState(boolean z, boolean z2) {
        boolean z3 = false;
        if (this.refreshing != z) {
            this.refreshing = z;
            z3 = true;
        }
        if (this.dragging != z2) {
            this.dragging = z2;
            z3 = true;

            // The logo show and hide calls run only after layout and never while refreshing; a
            // drag start shows the logo.
            if (this.laidOut && !z) {
                if (z2) {
                    this.logo.startShow();
                } else {
                    this.logo.getHideDelay();
                }
            }
            // A drag that ends while the view is still pulled keeps the arrows hidden until the
            // pull grows again.
            if (!this.dragging && this.scrollPosition < 0) {
                this.resetPending = true;
            }
        }
        if (z3) {
            updateIndicators();
        }
    }
}
