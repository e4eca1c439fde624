/*
 * Binds and animates a pull-to-refresh header: a logo plus a three-part arrow. While the list is
 * at its start and not refreshing, the arrows appear. Pulling past refreshThreshold slides arrow
 * parts 2 and 3, and dropping below it slides them back. The header's alpha and scale follow the
 * pull distance. rebindView swaps the arrows for the logo when the state turns visible. wasShown
 * and lastLogo persist across bindings, and wasShown is saved in a Bundle.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.logo.MiLogoView;
import com.brirotix.ui.listview.ListView;

public class PullToRefreshHeader extends ViewHolderAdapter<PullToRefreshHeader.ViewHolder, Displayable> {

    /**
     * When true, every arrow part is rotated by -90 degrees when its view holder is created.
     */
    public final boolean rotateArrows;
    public final int minOffset;
    public final int refreshThreshold;
    /**
     * Parts 2 and 3 shift by -6dp and -12dp, so part 3 moves twice as far up or left as part 2.
     */
    public final int arrowOffset1;
    public final int arrowOffset2;
    /**
     * With these values, alpha goes from 0 at a 20dp pull to 1 at 36dp, and scale goes from 0.5 at
     * 20dp to 1.0 at 60dp.
     */
    public final float pullStart;
    public final float alphaRange;
    public final float scaleStart;
    public final float scaleRange;
    /**
     * Set through setRefreshing. It hides the arrows only in views created while it is true, and
     * it stops onScrolled from showing them.
     */
    public boolean refreshing = false;
    /**
     * Records whether the state was visible at the last rebind; it decides whether the logo's show
     * animation plays.
     */
    public boolean wasShown = false;
    public MiLogoView lastLogo = null;

    public static class ViewHolder {
        public MiLogoView logoView;
        public View arrowPart1;
        public View arrowPart2;
        public View arrowPart3;

        /**
         * Set in onScrolled when the pull exceeds pullStart, and read in rebindView when the logo
         * is hidden.
         */
        public boolean pulledEnough;
        /**
         * True while the pull is beyond the threshold, so each crossing starts the slide animation
         * only once.
         */
        public boolean animating;
    }


    public PullToRefreshHeader(Resources resources, boolean rotateArrows) {
        super(R.layout.pull_to_refresh);

        this.rotateArrows = rotateArrows;

        this.refreshThreshold = resources.getDimensionPixelSize(R.dimen.pull_to_refresh_threshold);

        this.arrowOffset1 = Utilities.dpToPx(resources, -6);
        this.arrowOffset2 = Utilities.dpToPx(resources, -12);
        this.pullStart = Utilities.dpToPx(resources, 20);
        this.alphaRange = Utilities.dpToPx(resources, 16);
        this.scaleStart = Utilities.dpToPx(resources, 20);
        this.scaleRange = Utilities.dpToPx(resources, 40);
        this.minOffset = Utilities.dpToPx(resources, 2);
    }

    @Override
    public ViewHolder getItem(View v) {
        ViewHolder holder = new ViewHolder();
        holder.logoView = (MiLogoView) v.findViewById(R.id.pull_to_refresh_indicator);
        holder.arrowPart1 = v.findViewById(R.id.pull_to_refresh_arrow_part_1);
        holder.arrowPart2 = v.findViewById(R.id.pull_to_refresh_arrow_part_2);
        holder.arrowPart3 = v.findViewById(R.id.pull_to_refresh_arrow_part_3);

        // The logo starts hidden. rebindView shows it once the state becomes visible.
        holder.logoView.setVisibility(View.INVISIBLE);

        // A hardware layer lets the alpha and scale changes made on every scroll be composited
        // without redrawing the view's contents.
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // refreshing is checked only when the holder is created; changing it later does not touch
        // existing views.
        if (refreshing) {
            v.findViewById(R.id.pull_to_refresh_arrow_part_1).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.pull_to_refresh_arrow_part_2).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.pull_to_refresh_arrow_part_3).setVisibility(View.INVISIBLE);
        }

        if (rotateArrows) {
            holder.arrowPart1.setRotation(-90f);
            holder.arrowPart2.setRotation(-90f);
            holder.arrowPart3.setRotation(-90f);
        }

        return holder;
    }

    @Override
    public boolean hasData(Displayable item) {
        return false;
    }

    @Override
    public void rebindView(View v, ViewHolder cache, Displayable state) {
        boolean visible = state.isVisible();
        // On becoming visible the logo is shown and the arrows hidden; the show animation plays
        // only if the previous rebind was not visible.
        if (visible && cache.logoView.getVisibility() != View.VISIBLE) {
            cache.logoView.setVisibility(View.VISIBLE);
            if (!wasShown) {
                cache.logoView.startShow();
            }
            cache.arrowPart1.setVisibility(View.INVISIBLE);
            cache.arrowPart2.setVisibility(View.INVISIBLE);
            cache.arrowPart3.setVisibility(View.INVISIBLE);
        } else if (!visible && cache.logoView.getVisibility() == View.VISIBLE) {
            if (cache.pulledEnough && wasShown) {
                cache.logoView.getHideDelay();
            }
            cache.logoView.setVisibility(View.INVISIBLE);
        }
        // Updated on every rebind, so the show animation runs only on a change from hidden to
        // visible.
        wasShown = visible;
        lastLogo = cache.logoView;
    }

    @Override
    public void onScrolled(View v, ViewHolder cache, Displayable state, ListView listView) {
        Logger5.info("PTR", "scrollChanged = " + listView.getScrollPosition());

        // Arrows reappear only when nothing else occupies the header: not refreshing, at the list
        // start, logo hidden with no animation, and arrows not already visible.
        if (!refreshing
                && listView.isAtStart()
                && cache.logoView.getVisibility() != View.VISIBLE
                && cache.logoView.getAnimation() == null
                && cache.arrowPart1.getVisibility() != View.VISIBLE) {
            cache.arrowPart1.setVisibility(View.VISIBLE);
            cache.arrowPart2.setVisibility(View.VISIBLE);
            cache.arrowPart3.setVisibility(View.VISIBLE);
        }

        // The scroll position is negative while pulling, so its negation is the pull distance.
        // Example: a 100px threshold with position -120 counts as beyond it.
        boolean pulledBeyondThreshold = listView.isAtStart() && refreshThreshold <= -listView.getScrollPosition();
        if (!cache.animating && pulledBeyondThreshold) {
            cache.animating = true;

            // Horizontal lists move the arrow parts along X, vertical lists along Y.
            final boolean leftRight = listView.isHorizontalScroll();

            // Visible arrows animate over 200 ms; hidden ones jump straight to the offset, so they
            // are already in place when shown.
            if (cache.arrowPart1.getVisibility() == View.VISIBLE) {
                cache.arrowPart2.animate()
                        .translationX(leftRight ? arrowOffset1 : 0)
                        .translationY(leftRight ? 0 : arrowOffset1)
                        .setDuration(200)
                        .start();

                cache.arrowPart3.animate()
                        .translationX(leftRight ? arrowOffset2 : 0)
                        .translationY(leftRight ? 0 : arrowOffset2)
                        .setDuration(200)
                        .start();
            } else {
                cache.arrowPart2.setTranslationX(leftRight ? arrowOffset1 : 0);
                cache.arrowPart2.setTranslationY(leftRight ? 0 : arrowOffset1);

                cache.arrowPart3.setTranslationX(leftRight ? arrowOffset2 : 0);
                cache.arrowPart3.setTranslationY(leftRight ? 0 : arrowOffset2);
            }
        } else if (cache.animating && !pulledBeyondThreshold) {
            cache.animating = false;

            if (cache.arrowPart1.getVisibility() == View.VISIBLE) {
                cache.arrowPart2.animate()
                        .translationX(0)
                        .translationY(0)
                        .setDuration(200)
                        .start();

                cache.arrowPart3.animate()
                        .translationX(0)
                        .translationY(0)
                        .setDuration(200)
                        .start();
            } else {
                cache.arrowPart2.setTranslationX(0);
                cache.arrowPart2.setTranslationY(0);

                cache.arrowPart3.setTranslationX(0);
                cache.arrowPart3.setTranslationY(0);
            }
        }

        // rebindView uses this to decide whether to play the hide animation.
        cache.pulledEnough = (-listView.getScrollPosition()) > pullStart;

        // Example at 1px per dp: position -28 gives alpha (28-20)/16 = 0.5 and scale
        // (28-20)/40*0.5+0.5 = 0.6.
        float alpha = Math.max(0f, Math.min(1f, (-listView.getScrollPosition() - pullStart) / alphaRange));

        v.setAlpha(alpha);
        float scale = Math.max(0f, Math.min(1f, (-listView.getScrollPosition() - scaleStart) / scaleRange)) * 0.5f + 0.5f;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    @Override
    public float onScrollAdjust(View view, ViewHolder holder, Displayable state, ListView listView, float value) {
        if (listView.isHorizontalScroll()) {
            // Horizontal scrolls are halved and offset by minOffset, while vertical ones pass
            // through. onSwipeAdjust does the reverse. Example: a value of 100 with minOffset 2
            // gives 52.
            return minOffset + value / 2f;
        }
        return value;
    }

    @Override
    public float onSwipeAdjust(View view, ViewHolder holder, Displayable state, ListView listView, float value) {
        if (listView.isHorizontalScroll()) {
            return value;
        }
        return minOffset + value / 2f;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The "refreshing" key holds wasShown, not the refreshing field; a header that was visible
        // therefore skips the logo show animation after a restore.
        wasShown = savedInstanceState.getBoolean("refreshing");
    }

    @Override
    public Bundle saveState() {
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putBoolean("refreshing", wasShown);
        return savedInstanceState;
    }
}
