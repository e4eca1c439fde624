/*
 * Plays the logo as a timed intro and outro. In the intro the circles start displaced by their
 * dx/dy offsets, settle in a damped oscillation and fade in, all while pulsing; the outro plays
 * the same motion in reverse. startShow begins a 1500 ms intro, and getHideDelay schedules a 1000
 * ms outro and returns how long the caller should wait. Both share animStartTime, animDuration and
 * the showing/hiding flags. tick advances that state each frame, runs finishedListener when the
 * sequence ends, and re-posts itself through Choreographer while the view is shown. onDraw reads
 * only lastFrameTime, so each frame uses the time of the latest tick.
 */
package com.brirotix.ui.components.logo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brirotix.orbic.R;

public class MiLogoView extends View {

    /**
     * dx and dy are the dp displacement each circle starts from in the intro; initMinimumSize
     * derives the view size from them and relies on this array being set before the constructor
     * bodies run.
     */
    public final LogoCircle[] circles = {
            new LogoCircle(0, 2, 23.5f, getResources().getColor(R.color.logo_1), 0, 0, -100),
            new LogoCircle(-11.5f, 4.5f, 17.1f, getResources().getColor(R.color.logo_2), 0.25, -250, 0),
            new LogoCircle(13, 8.5f, 14.57f, getResources().getColor(R.color.logo_3), 0.5, 0, 100),
            new LogoCircle(17.25f, -5.25f, 11.4f, getResources().getColor(R.color.logo_4), 0.75, 250, 0) };

    public int measuredWidth;
    public int measuredHeight;

    /**
     * Keeps at most one Choreographer callback queued, even though tick is also called from attach
     * and visibility changes.
     */
    public boolean frameCallbackPending;

    public long animStartTime = 0;
    public long animDuration = 0;
    /**
     * showing and hiding both true means the intro is running with an outro queued behind it.
     */
    public boolean showing = false;
    public boolean hiding = false;

    public long lastFrameTime;

    public Runnable finishedListener;

    public MiLogoView(Context c) {
        super(c);
        initMinimumSize();
    }

    public MiLogoView(Context c, AttributeSet attrs) {
        super(c, attrs);
        initMinimumSize();
    }

    public MiLogoView(Context c, AttributeSet attrs, int style) {
        super(c, attrs, style);
        initMinimumSize();
    }

    /**
     * @return animation duration
     */
    public long startShow() {
        hiding = false;
        showing = true;
        animStartTime = AnimationUtils.currentAnimationTimeMillis();
        animDuration = 1500;

        // A no-op Animation repeating forever; it stays attached until tick calls clearAnimation
        // when the sequence ends.
        startAnimation(new Animation() {
            {
                setDuration(1000);
                setRepeatCount(Animation.INFINITE);
            }
        });

        return animDuration;
    }

    /**
     * @return delay
     */
    public long getHideDelay() {
        long currTime = AnimationUtils.currentAnimationTimeMillis();

        if (currTime - lastFrameTime > 1000) {
            // no frame was drawn recently, so the outro counts as finished
            animStartTime = lastFrameTime;
            // lastFrameTime is over a second old, so the next tick finds start + 1000 already past
            // and ends the sequence.
            animDuration = 1000;

            return 0;
        }

        if (hiding) {
            // outro is already in progress, return it's time
            return animStartTime + animDuration - currTime + (showing ? 1 : 0) * 1000;
        } else if (showing && animStartTime + animDuration > currTime) {
            // intro is in progress, wait it to finish
            hiding = true;

            // E.g. intro started at 0 and now 600: 0 + 1000 + 1500 - 600 = 1900 ms, the rest of
            // the intro plus the outro that tick will chain on.
            return animStartTime + 1000 + animDuration - currTime;
        } else {
            // Nothing is animating or the intro has finished, so the outro starts now and its full
            // 1000 ms is returned.
            showing = false;
            hiding = true;
            animStartTime = AnimationUtils.currentAnimationTimeMillis();
            animDuration = 1000;

            startAnimation(new Animation() {
                {
                    setDuration(1000);
                    setRepeatCount(Animation.INFINITE);
                }
            });

            return animDuration;
        }
    }

    public final void initMinimumSize() {
        setWillNotDraw(false);

        float minX = 0;
        float minY = 0;

        for (LogoCircle circle : circles) {
            // A circle can reach its offset plus displacement plus radius from the centre, doubled
            // for both sides; e.g. the second circle gives 2 × (17.1 + 250) + 11.5 = 545.7 dp
            // wide, the largest, and the first gives 2 × (23.5 + 100) + 2 = 249 dp high.
            minX = Math.max(minX, 2 * (circle.radius + Math.abs(circle.dx)) + Math.abs(circle.x));
            minY = Math.max(minY, 2 * (circle.radius + Math.abs(circle.dy)) + Math.abs(circle.y));
        }

        float density = getResources().getDisplayMetrics().density;
        // The cast truncates, e.g. 545.7 dp at density 2 gives 1091 px.
        measuredWidth = (int) (minX * density);
        measuredHeight = (int) (minY * density);

        setMinimumWidth(measuredWidth);
        setMinimumHeight(measuredHeight);
    }

    public final void tick() {
        long currTime = AnimationUtils.currentAnimationTimeMillis();
        lastFrameTime = currTime;

        // Acts only once the current phase's time is used up.
        if ((showing || hiding) && animStartTime + animDuration <= currTime) {
            if (showing && hiding) {
                showing = false;
                // The outro begins exactly where the intro ended rather than at the current time,
                // so a late frame does not stretch the sequence; if that outro is also already
                // over, both end in this same tick.
                animStartTime = animStartTime + animDuration;
                animDuration = 1000;

                if (animStartTime + animDuration <= currTime) {
                    hiding = false;
                    clearAnimation();

                    if (finishedListener != null) {
                        finishedListener.run();
                    }
                }
            } else {
                hiding = false;
                showing = false;
                clearAnimation();

                if (finishedListener != null) {
                    finishedListener.run();
                }
            }
        }

        // When the view is not shown the loop stops; onAttachedToWindow and onVisibilityChanged
        // restart it.
        if (isShown()) {
            invalidate();

            if (!frameCallbackPending) {
                frameCallbackPending = true;
                Choreographer.getInstance().postFrameCallback(this::onFrame);
            }
        }
    }

    public final void onFrame(long arg) {
        frameCallbackPending = false;
        tick();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isShown()) {
            tick();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (isShown()) {
            tick();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float viewWidth = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float viewHeight = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;

        float density = getResources().getDisplayMetrics().density;

        float positionProgress = 0;
        float containerAlpha = 1;

        if (showing || hiding) {
            // Fraction of the phase elapsed; during the outro it is reversed to run from 1 down to
            // 0, so the intro motion plays backwards.
            float progress = (float) ((lastFrameTime - animStartTime) / (double) animDuration);
            if (!showing) {
                progress = 1 - progress;
            }

            // damped oscillation around the resting position
            positionProgress = (float) (-Math.cos(progress * 8 * Math.PI)
                    * Math.pow(1.0 - progress, 4));
            // At progress 0, positionProgress is -1, placing each circle at its offset minus
            // dx/dy, and it decays to 0. Opacity and radius reach full size at progress 0.2, e.g.
            // 300 ms into the 1500 ms intro.
            containerAlpha = Math.max(0, Math.min(1, progress * 5));
        }

        // Draws during an animation even when the view is not VISIBLE.
        if (showing || hiding || getVisibility() == VISIBLE) {
            for (LogoCircle circle : circles) {
                float animScale = 1 + 0.06f
                        * (float) Math.sin(((lastFrameTime % 1334) / 1334.0 + circle.phase) * 2 * Math.PI);
                float animAlpha = 0.6f + 0.4f
                        * (float) Math.sin(((lastFrameTime % 667) / 667.0 + circle.phase) * 2 * Math.PI);

                circle.paint.setAlpha(Math.round(255 * containerAlpha * animAlpha));
                canvas.drawCircle(
                        viewWidth + (circle.x + positionProgress * circle.dx) * density,
                        viewHeight + (circle.y + positionProgress * circle.dy) * density,
                        circle.radius * density * animScale * containerAlpha,
                        circle.paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always reports the size from initMinimumSize and ignores the parent's measure specs.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * The listener is run from tick on the frame after the intro or outro completes.
     */
    public void setAnimationFinishedListener(Runnable listener) {
        finishedListener = listener;
    }

    public static class LogoCircle {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public final float x;
        public final float y;
        public final float radius;
        public final double phase;
        public final float dx;
        public final float dy;

        public LogoCircle(float x, float y, float radius, int color, double phase, float dx, float dy) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            paint.setColor(color);
            this.phase = phase;
            this.dx = dx;
            this.dy = dy;
        }
    }
}
