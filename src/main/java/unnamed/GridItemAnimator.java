/*
 * Animates grid cells when a layout pass moves or resizes them. For each reported view, it applies
 * the old-to-new displacement as an offset on the item's layout params and animates that offset
 * back to zero. For media items whose size changed, it then starts them at the old scale and
 * animates to 1. An optional filter skips views and an optional adjuster rewrites the vertical
 * distance; both are set through chained setters. Each animation marks the view as having
 * transient state until it ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.function.Predicate;

import com.brirotix.ui.mediaitem.MediaItemView;

public class GridItemAnimator extends ViewEventListener {
    public final PageGrid layoutConfig;
    /**
     * When set and true for a view's params, that view gets no animation at all.
     */
    public Predicate<ListItemHolder> aFilter;
    public OffsetAdjuster offsetAdjuster;

    public GridItemAnimator(PageGrid layoutConfig) {
        this.layoutConfig = layoutConfig;
    }

    @Override
    public void onViewBounds(int index, View view, long id, Rect fromRect, Rect toRect) {
        // Assumes the view's layout params are a ListItemHolder; any other params type fails this
        // cast.
        ListItemHolder layoutParams = (ListItemHolder) view.getLayoutParams();

        Predicate<ListItemHolder> filter = aFilter;

        if (filter != null && filter.test(layoutParams)) return;

        // Displacement from old to new position; for example, a cell moving from left 100 to left
        // 300 gives dx 200.
        int dx = toRect.left - fromRect.left;
        int dy = toRect.top - fromRect.top;

        OffsetAdjuster adjuster = offsetAdjuster;
        if (adjuster != null) {
            dy = adjuster.adjust(layoutParams, dy);
        }

        if (dx != 0) {
            // Shifting the offset by -dx keeps the view at its old spot on screen, and animating
            // the offset to 0 slides it to the new one. With dx 200 and offset 0, the view starts
            // at -200 and reaches 0 over 350 ms.
            layoutParams.setOffsetX(layoutParams.getOffsetX() - dx);
            ValueAnimator xAnimator = layoutParams.animateX(0.0f);
            xAnimator.setDuration(350L);
            xAnimator.setInterpolator(new DecelerateInterpolator());
            // Transient state asks the framework to keep this view while it animates. The
            // framework counts these calls, so each animator pairs one true here with one false
            // when it ends.
            view.setHasTransientState(true);
            xAnimator.addListener(new AnimatorListenerAdapter() {
                @Override  // android.animation.AnimatorListenerAdapter
                public void onAnimationEnd(Animator animator0) {
                    view.setHasTransientState(false);
                }
            });
            xAnimator.start();
        }

        if (dy != 0) {
            layoutParams.setOffsetY(layoutParams.getOffsetY() - dy);
            ValueAnimator yAnimator = layoutParams.animateY(0.0f);
            yAnimator.setDuration(350L);
            yAnimator.setInterpolator(new DecelerateInterpolator());
            view.setHasTransientState(true);
            yAnimator.addListener(new AnimatorListenerAdapter() {
                @Override  // android.animation.AnimatorListenerAdapter
                public void onAnimationEnd(Animator animator0) {
                    view.setHasTransientState(false);
                }
            });
            yAnimator.start();
        }

        // Only media item holders get the size animation; other items stop after the offset
        // animations.
        if(!(layoutParams.getItem() instanceof MediaItemGridAdapter.ViewHolder)) {
            return;
        }

        MediaItemGridAdapter.ViewHolder mediaItemHolder = (MediaItemGridAdapter.ViewHolder) layoutParams.getItem();

        // Start from the old size and animate the scale back to 1
        if (toRect.width() != fromRect.width() || toRect.height() != fromRect.height()) {
            // Ratio of old to new size: a cell shrinking from 200 to 100 px wide starts at scaleX
            // 2 and settles at 1, so it first appears at its old size.
            float scaleX = ((float) fromRect.width()) / toRect.width();
            float scaleY = ((float) fromRect.height()) / toRect.height();
            mediaItemHolder.view.setCustomScaleX(scaleX);
            mediaItemHolder.view.setCustomScaleY(scaleY);

            float textScale = 1.0f;
            // When the column width equals the item width, textScale stays 1 and that property
            // animates from 1 to 1.
            if (mediaItemHolder.view.getColumnWidth() != layoutConfig.getItemWidth()) {
                // For example, a column width of 150 with an item width of 300 starts the text at
                // 0.5.
                textScale = ((float)mediaItemHolder.view.getColumnWidth()) / layoutConfig.getItemWidth();
                mediaItemHolder.view.setTextCardScale(textScale);
            }

            // All three properties share one animator, so they keep the same duration and easing.
            ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    mediaItemHolder.view,
                    PropertyValuesHolder.ofFloat(MediaItemView.customScaleXProperty, new float[]{scaleX, 1.0f}),
                    PropertyValuesHolder.ofFloat(MediaItemView.customScaleYProperty, new float[]{scaleY, 1.0f}),
                    PropertyValuesHolder.ofFloat(MediaItemView.textCardScaleProperty, new float[]{textScale, 1.0f}));
            scaleAnimator.setDuration(350L);
            scaleAnimator.setInterpolator(new DecelerateInterpolator());
            view.setHasTransientState(true);
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override  // android.animation.AnimatorListenerAdapter
                public void onAnimationEnd(Animator animator0) {
                    view.setHasTransientState(false);
                }
            });
            scaleAnimator.start();
        }
    }

    public GridItemAnimator setOffsetAdjuster(OffsetAdjuster offsetAdjuster) {
        this.offsetAdjuster = offsetAdjuster;
        return this;
    }

    public GridItemAnimator setFilter(Predicate<ListItemHolder> filter) {
        aFilter = filter;
        return this;
    }

    /**
     * Lets callers change the vertical distance per item; returning 0 skips the vertical slide,
     * because dy 0 starts no animator.
     */
    public interface OffsetAdjuster {
        int adjust(ListItemHolder layoutParams, int cellOffset);
    }
}
