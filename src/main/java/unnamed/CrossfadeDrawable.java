package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

/**
 * A {@link Drawable} that can cross-fade between two other Drawables.
 */
public class CrossfadeDrawable extends Drawable implements Drawable.Callback {
    public Drawable mFrom;
    public Drawable mTo;
    public int mDuration = 250;
    /**
     * A fade starts only if draw has run since the last transitionTo. Draw clears this flag, so a
     * switch before the first draw, or a second switch before a redraw, jumps without fading.
     */
    public boolean mStarted = true;

    public int mAlpha = 255;
    public ColorFilter mColorFilter = null;
    public long mStartTimeMillis = 0;
    public boolean mCanInvalidate = true;

    /**
     * Creates a new CrossfadeDrawable with an initial static drawable.
     * 
     * @param drawable The initial {@link Drawable}.
     */
    public CrossfadeDrawable(Drawable drawable) {
        if (drawable == null)
            throw new NullPointerException("drawable can't be null");
        mTo = drawable;
        drawable.setCallback(this);
    }

    /**
     * Switches to the given drawable with the default crossfade duration of 250 ms.
     * 
     * @param drawable The drawable to replace the current drawable.
     */
    public void setDrawable(Drawable drawable) {
        transitionTo(drawable, 250);
    }

    /**
     * Starts a a crossfade from the current drawable to the given {@code drawable} into the
     * foreground. The transition is skipped if the passed {@code drawable} is identical to the
     * current drawable.
     * 
     * @param drawable The drawable to crossfade to.
     * @param duration Duration of crossfade in milliseconds.
     */
    public void transitionTo(Drawable drawable, int duration) {
        if (drawable == null)
            throw new NullPointerException("drawable can't be null");
        if (drawable == mTo)
            return;

        // Suppresses invalidations that mTo's callbacks may raise during setup, then issues a
        // single invalidateSelf at the end.
        mCanInvalidate = false;

        mFrom = mTo;
        mTo = drawable;
        mTo.setCallback(this);
        mTo.setBounds(getBounds());
        mTo.setColorFilter(mColorFilter);

        if (!mStarted) {
            mStartTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            // The duration is only taken when a fade actually starts.
            mDuration = duration;
            mStarted = true;
        } else {
            // reset
            mStartTimeMillis = 0;
        }

        mCanInvalidate = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int alpha = mAlpha;
        boolean done = true;
        mCanInvalidate = false;

        // A start time of 0 means no fade is running.
        if (mStartTimeMillis != 0) {
            int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTimeMillis);
            if (elapsed <= mDuration) {
                // draw to transition
                int transitionAlpha = Math.round(alpha * (float) elapsed / mDuration);
                // The old drawable stays at full alpha beneath mTo rather than fading out.
                mFrom.setAlpha(mAlpha);
                mFrom.draw(canvas);
                alpha = transitionAlpha;
                done = false;
            } else {
                // remove transition
                mStartTimeMillis = 0;
                mFrom = null;
            }
        }
        mTo.setAlpha(alpha);
        // While fading, child invalidations are ignored because a redraw is already requested
        // below.
        mCanInvalidate = done;
        mTo.draw(canvas);
        mStarted = false;

        mCanInvalidate = true;
        if (!done) {
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public Drawable getCurrent() {
        return mTo;
    }

    @Override
    public int getOpacity() {
        if (mFrom != null) {
            // While the old drawable is held, opacity combines both.
            return Drawable.resolveOpacity(mFrom.getOpacity(), mTo.getOpacity());
        } else {
            return mTo.getOpacity();
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Only invalidations from its own two children are forwarded.
        if (mCanInvalidate && (who == mFrom || who == mTo)) {
            invalidateSelf();
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        mTo.setBounds(bounds);
        if (mFrom != null)
            mFrom.setBounds(bounds);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (who == mFrom || who == mTo) {
            scheduleSelf(what, when);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mAlpha != alpha) {
            mAlpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mColorFilter = colorFilter;
        mTo.setColorFilter(colorFilter);
        if (mFrom != null)
            mFrom.setColorFilter(colorFilter);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (who == mFrom || who == mTo) {
            unscheduleSelf(what);
        }
    }
}
