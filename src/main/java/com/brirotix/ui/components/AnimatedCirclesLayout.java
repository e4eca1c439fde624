/*
 * Builds colored oval child views from an array of CircleConfig and animates each one by drifting
 * its translation and scale every frame. setCircles replaces the children and the array.
 * addCircleViews sizes and places each oval with layout margins, optionally scaled to the screen
 * width, and stores the view back in its config. A Choreographer frame loop runs while the layout
 * is attached: onAttachedToWindow starts it, doFrame advances each config and reposts, and
 * scheduleFrame refuses to post when detached or already posted. Each CircleConfig holds its own
 * running CircleAnimation, which is replaced by a new random leg whenever the previous one
 * finishes.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.View;

import com.brirotix.orbic.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import unnamed.ResourceAttributes;
import unnamed.Utilities;

public class AnimatedCirclesLayout extends FrameLayout implements Choreographer.FrameCallback {
    /**
     * Starts empty, so frames that run before setCircles update nothing; setCircles replaces it as
     * a whole.
     */
    public CircleConfig[] circles = new CircleConfig[0];
    /** This Day's circles for photos and videos: lime, ginger and teal, half off the corners. */
    public static final CircleConfig[] defaultCircles = {
            new CircleConfig(220, -70, -50, Gravity.TOP | Gravity.LEFT, CircleColor.LIME, 0.6f),
            new CircleConfig(150, 40, -20, Gravity.TOP | Gravity.RIGHT, CircleColor.LIGHT_GINGER, 0.5f),
            new CircleConfig(260, -90, 70, Gravity.BOTTOM | Gravity.LEFT, CircleColor.TEAL, 0.4f),
            new CircleConfig(180, 60, 40, Gravity.BOTTOM | Gravity.RIGHT, CircleColor.GINGER, 0.5f)
    };
    /** This Day's circles for music: green and light lime around the centre. */
    public static final CircleConfig[] musicCircles = {
            new CircleConfig(300, -40, -60, Gravity.TOP | Gravity.LEFT, CircleColor.GREEN, 0.4f),
            new CircleConfig(200, 30, 120, Gravity.TOP | Gravity.RIGHT, CircleColor.LIGHT_LIME, 0.5f),
            new CircleConfig(240, 20, 50, Gravity.BOTTOM | Gravity.LEFT, CircleColor.TEAL, 0.4f)
    };
    /**
     * True from posting a frame callback until doFrame runs it, so at most one callback is pending
     * at a time.
     */
    public boolean scheduled;
    /**
     * Mirrors window attachment; scheduleFrame posts nothing while this is false, which is what
     * ends the frame loop after detach.
     */
    public boolean attached;
    /**
     * Read from the layout attribute at index 0, default false; when true, addCircleViews scales
     * sizes and offsets by the smallest screen width divided by 320 dp.
     */
    public boolean byScreen;

    public AnimatedCirclesLayout(final Context context) {
        this(context, null);
    }

    public AnimatedCirclesLayout(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AnimatedCirclesLayout(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(context, attributeSet, defStyle);
    }

    /**
     * With no attribute set, as from the one-argument constructor, byScreen stays false.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, ResourceAttributes.AnimatedCirclesLayout, defStyle, 0);
            this.byScreen = a.getBoolean(0, false);
            a.recycle();
        }
    }

    @Override
    public void doFrame(final long frameTimeNanos) {
        // Cleared before updating so that the scheduleFrame call at the end is allowed to post the
        // next frame.
        this.scheduled = false;
        // Frame time is converted from nanoseconds to milliseconds, e.g. 2,000,000,000 ns becomes
        // 2000 ms, the unit CircleAnimation uses for its start time and duration.
        for (final CircleConfig circle : this.circles)
            circle.updateFrame(this.getContext(), frameTimeNanos / 1000000);
        // Reposts unconditionally; scheduleFrame drops the request once the view is detached.
        this.scheduleFrame();
    }

    /**
     * Works on the given array, not on this.circles, and appends to any existing children;
     * setCircles removes them first.
     */
    public final void addCircleViews(final Context context, final CircleConfig[] circles) {
        final float ratio;
        if (byScreen){
            // E.g. smallestScreenWidthDp 360 gives ratio 1.125, so a 220 dp circle becomes 247.5
            // dp and a -70 dp offset becomes -78.75 dp before conversion to pixels.
            ratio = (float) context.getResources().getConfiguration().smallestScreenWidthDp / 320f;
        } else {
            ratio = 1.0f;
        }
        for (final CircleConfig circle : circles) {
            final View view = new View(context);
            // The config keeps its view so that updateFrame can later move and scale it; this has
            // to happen before the first frame reaches the config.
            circle.view = view;
            final ShapeDrawable polygon = new ShapeDrawable();
            polygon.setShape(new OvalShape());
            polygon.getPaint().setColor(CircleColor.resolveColor(circle.color, context));
            view.setBackground(polygon);
            final int sizeInPx = Utilities.dpToPxContext(context, circle.sizeDp * ratio);
            // The size is the same on both axes, so the oval is a circle; gravity anchors it to a
            // corner or edge of the layout.
            final android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(sizeInPx, sizeInPx, circle.gravity);
            final int horizontalGravity = circle.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            // startX acts as a rightward offset from the anchor in both branches. With right
            // gravity it is negated into the right margin, so startX 40 gives rightMargin -40 dp
            // and pushes the circle 40 dp past the right edge. Any other horizontal gravity uses
            // the left margin directly.
            if (horizontalGravity == Gravity.RIGHT) {
                layoutParams.rightMargin = Utilities.dpToPxContext(context, (-circle.startX * ratio));
            } else {
                layoutParams.leftMargin = Utilities.dpToPxContext(context, (circle.startX * ratio));
            }
            final int verticalGravity = circle.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // startY likewise acts as a downward offset: bottom gravity negates it into the bottom
            // margin, so startY 70 gives bottomMargin -70 dp, and any other vertical gravity uses
            // the top margin.
            if (verticalGravity == Gravity.BOTTOM) {
                layoutParams.bottomMargin = Utilities.dpToPxContext(context, (-circle.startY * ratio));
            } else {
                layoutParams.topMargin = Utilities.dpToPxContext(context, (circle.startY * ratio));
            }
            view.setLayoutParams(layoutParams);
            // Alpha is set once here; the animation changes only translation and scale.
            view.setAlpha(circle.alpha);
            this.addView(view);
        }
    }

    public final void scheduleFrame() {
        if (!this.scheduled && this.attached) {
            this.scheduled = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        // Attaching, including reattaching, restarts the loop.
        this.scheduleFrame();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A callback that was already posted still runs once more, but the reschedule it requests
        // is then refused.
        this.attached = false;
    }

    /**
     * Removes all children, not only earlier circles, then builds views for the new array. The
     * preset arrays are static, so their CircleConfig objects, including the view and animation
     * they store, are shared by every layout given the same array.
     */
    public void setCircles(final CircleConfig[] circles) {
        this.removeAllViews();
        this.circles = circles;
        this.addCircleViews(this.getContext(), circles);
    }

    public enum CircleColor {
        LIME,
        LIGHT_LIME,
        GINGER,
        LIGHT_GINGER,
        TEAL,
        GREEN;

        /**
         * Static and never cleared here, so each constant keeps the color read from the first
         * Context that resolved it.
         */
        public final static Map<CircleColor, Integer> colorCache = new HashMap<>(CircleColor.values().length);

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static CircleColor[] allColors() {
            return new CircleColor[]{
                    LIME,
                    LIGHT_LIME,
                    GINGER,
                    LIGHT_GINGER,
                    TEAL,
                    GREEN
            };
        }

        public static int resolveColor(final CircleColor color, final Context context) {
            return color.getColor2(context);
        }

        /**
         * Returns the cached value when present; otherwise reads this constant's color resource
         * through the Context, stores it, and returns it.
         */
        public final int getColor2(final Context context) {
            final Integer cachedColor = colorCache.get(this);
            if (cachedColor != null) {
                return cachedColor;
            }
            Integer color = null;
            switch (this) {
                case LIME:
                    color = context.getResources().getColor(R.color.this_day_1);
                    break;
                case LIGHT_LIME:
                    color = context.getResources().getColor(R.color.this_day_2);
                    break;
                case GINGER:
                    color = context.getResources().getColor(R.color.this_day_3);
                    break;
                case LIGHT_GINGER:
                    color = context.getResources().getColor(R.color.this_day_4);
                    break;
                case TEAL:
                    color = context.getResources().getColor(R.color.this_day_5);
                    break;
                case GREEN:
                    color = context.getResources().getColor(R.color.this_day_6);
                    break;
                default:
                    break;
            }
            colorCache.put(this, color);
            return color;
        }
    }

    /**
     * One leg of a circle's drift: linear interpolation from the view's current translation and
     * scale to a random target, timed in milliseconds of frame time.
     */
    public static class CircleAnimation {
        /**
         * Duration lies between 1500 and 5499 ms, since nextInt(4000) adds 0 to 3999.
         */
        private final static long MIN_DURATION = 1500;
        /**
         * endScale falls in (0.93, 1], because nextFloat is in [0, 1).
         */
        private final static float MAX_SIZE_DELTA_FACTOR = 0.07f;
        /**
         * Targets lie in a square this many dp wide, centred on the position set by the margins.
         * E.g. at density 2 it is 48 px, so endX is 24 minus 0..47, giving 24 down to -23.
         */
        private final static int MAX_MOVEMENT_SQUARE_DP = 24;
        public final long duration;
        public final float endX, endY, startX, startY;
        public final float startScale;
        public final float endScale;
        public final long startTime;
        /**
         * Fraction of the duration elapsed; it is not clamped, so a late frame can push it past 1.
         */
        public float progress;
        public Random random = new Random();

        public CircleAnimation(final Context context, final long startTime, float startScale, float currentX, float currentY) {
            this.startTime = startTime;
            this.duration = MIN_DURATION + this.random.nextInt(4000);
            this.startScale = startScale;
            this.endScale = 1 - (this.random.nextFloat() * MAX_SIZE_DELTA_FACTOR);
            final int maxWidthInPixels = Utilities.dpToPxContext(context, (MAX_MOVEMENT_SQUARE_DP));
            this.startX = currentX;
            this.startY = currentY;
            // Targets are absolute translations, not offsets from the start, so every leg stays
            // inside the square around the margin-set position.
            this.endX = (maxWidthInPixels / 2) - random.nextInt(maxWidthInPixels);
            this.endY = (maxWidthInPixels / 2) - random.nextInt(maxWidthInPixels);
        }

        /**
         * E.g. startX 10, endX 20 and progress 0.5 give 15.
         */
        public float currentX() {
            return this.progress * (this.endX - this.startX) + this.startX;
        }

        public float currentY() {
            return this.progress * (this.endY - this.startY) + this.startY;
        }

        public float currentScale() {
            return this.progress * (this.endScale - this.startScale) + this.startScale;
        }

        public boolean isFinished() {
            // Counts as finished just past 99%, so the next leg starts within about 1% of this
            // target.
            return this.progress > 0.99f;
        }

        public void updateProgress(final long frameTimeMs) {
            // E.g. startTime 1000, duration 2000 and frame time 2000 give 0.5.
            this.progress = ((float) frameTimeMs - (float) this.startTime) / (float) this.duration;
        }
    }

    /**
     * The layout values are fixed per config; view and animation are filled in later and change
     * over time.
     */
    public static class CircleConfig {
        public final CircleColor color;
        public final float alpha;
        public final int gravity;
        public final int sizeDp;
        /**
         * Offsets from the anchor in dp; positive startX moves right and positive startY moves
         * down, whatever the gravity.
         */
        public final int startX;
        public final int startY;

        /**
         * Set by addCircleViews; updateFrame and startAnimation read it without a null check.
         */
        public View view;
        /**
         * Null until the first frame reaches this config.
         */
        public CircleAnimation animation;

        public CircleConfig(final int sizeDp, final int startX, final int startY, final int gravity, final CircleColor color, final float alpha) {
            this.sizeDp = sizeDp;
            this.gravity = gravity;
            this.startX = startX;
            this.startY = startY;
            this.color = color;
            this.alpha = alpha;
        }

        /**
         * The new leg starts from the view's present translation and horizontal scale, so
         * consecutive legs join without a jump.
         */
        public final void startAnimation(final Context context, final long frameTimeMs) {
            final float currentX = this.view.getTranslationX();
            final float currentY = this.view.getTranslationY();
            this.animation = new CircleAnimation(context, frameTimeMs, this.view.getScaleX(), currentX, currentY);
        }

        /**
         * On the first frame, and on the frame after a leg finishes, a new leg is started and the
         * view is not moved that frame; on other frames translation and scale are set from the
         * progress.
         */
        public void updateFrame(final Context context, final long frameTimeMs) {
            if (this.animation != null) {
                this.animation.updateProgress(frameTimeMs);
            }
            if (this.animation == null || this.animation.isFinished()) {
                this.startAnimation(context, frameTimeMs);
            } else {
                final float x = this.animation.currentX();
                final float y = this.animation.currentY();
                this.view.setTranslationX(x);
                this.view.setTranslationY(y);
                // Both axes get the same scale, which keeps the oval circular.
                this.view.setScaleX(this.animation.currentScale());
                this.view.setScaleY(this.animation.currentScale());
            }
        }
    }


    /**
     * Sizes and offsets are in dp; e.g. the entry at -119 with right gravity sits 119 dp in from
     * the right edge.
     */
    public static final CircleConfig[] presetA = new CircleConfig[]{
            new CircleConfig(50, 35, -29, Gravity.TOP | Gravity.LEFT, CircleColor.GINGER, 1f),
            new CircleConfig(104, -40, -44, Gravity.TOP | Gravity.LEFT, CircleColor.LIME, 0.7f),
            new CircleConfig(20, 32, 39, Gravity.TOP | Gravity.LEFT, CircleColor.TEAL, 1f),
            new CircleConfig(72, 20, -15, Gravity.TOP | Gravity.RIGHT, CircleColor.TEAL, 1f),
            new CircleConfig(16, -119, -4, Gravity.TOP | Gravity.RIGHT, CircleColor.TEAL, 1f),
            new CircleConfig(31, -55, -19, Gravity.TOP | Gravity.RIGHT, CircleColor.LIME, 0.7f),
            new CircleConfig(18, -12, 47, Gravity.TOP | Gravity.RIGHT, CircleColor.LIME, 0.7f),
            new CircleConfig(35, -33, 19, Gravity.TOP | Gravity.RIGHT, CircleColor.GINGER, 0.75f)
    };


    /**
     * Mostly small circles anchored to the two top corners, several of them at 0.15 alpha.
     */
    public static final CircleConfig[] presetB = new CircleConfig[]{
            new CircleConfig(35, 43, 11, Gravity.TOP | Gravity.LEFT, CircleColor.LIME, 1f),
            new CircleConfig(16, -2, 31, Gravity.TOP | Gravity.LEFT, CircleColor.GREEN, 0.15f),
            new CircleConfig(8, 26, 73, Gravity.TOP | Gravity.LEFT, CircleColor.LIGHT_GINGER, 0.73f),
            new CircleConfig(33, 91, 88, Gravity.TOP | Gravity.LEFT, CircleColor.LIGHT_GINGER, 0.57f),
            new CircleConfig(41, -108, 0, Gravity.TOP | Gravity.RIGHT, CircleColor.LIGHT_LIME, 1f),
            new CircleConfig(37, -88, 5, Gravity.TOP | Gravity.RIGHT, CircleColor.GREEN, 0.57f),
            new CircleConfig(12, -10, 17, Gravity.TOP | Gravity.RIGHT, CircleColor.LIGHT_GINGER, 0.57f),
            new CircleConfig(30, -29, 69, Gravity.TOP | Gravity.RIGHT, CircleColor.GREEN, 0.15f),
            new CircleConfig(9, -32, 91, Gravity.TOP | Gravity.RIGHT, CircleColor.LIGHT_GINGER, 0.57f),
    };

    /**
     * Shares sizes, colors and alphas with presetB in its first four and last three entries, and
     * most of those circles sit 6 dp higher.
     */
    public static final CircleConfig[] presetC = new CircleConfig[]{
            new CircleConfig(35, 39, 5, Gravity.TOP | Gravity.LEFT, CircleColor.LIME, 1f),
            new CircleConfig(16, -2, 25, Gravity.TOP | Gravity.LEFT, CircleColor.GREEN, 0.15f),
            new CircleConfig(8, 26, 67, Gravity.TOP | Gravity.LEFT, CircleColor.LIGHT_GINGER, 0.73f),
            new CircleConfig(33, 108, 88, Gravity.TOP | Gravity.LEFT, CircleColor.LIGHT_GINGER, 0.57f),
            new CircleConfig(37, 126, 3, Gravity.TOP | Gravity.LEFT, CircleColor.GREEN, 0.57f),
            new CircleConfig(45, -62, 45, Gravity.TOP | Gravity.RIGHT, CircleColor.LIME, 0.66f),
            new CircleConfig(12, -10, 11, Gravity.TOP | Gravity.RIGHT, CircleColor.LIGHT_GINGER, 0.57f),
            new CircleConfig(30, -29, 63, Gravity.TOP | Gravity.RIGHT, CircleColor.GREEN, 0.15f),
            new CircleConfig(9, -32, 85, Gravity.TOP | Gravity.RIGHT, CircleColor.LIGHT_GINGER, 0.57f),
    };

    /**
     * The first eight entries repeat presetA as separate objects. Five more follow: three anchored
     * to the bottom corners and two top-right circles placed further down.
     */
    public static final CircleConfig[] presetD = new CircleConfig[]{
            new CircleConfig(50, 35, -29, Gravity.TOP | Gravity.LEFT, CircleColor.GINGER, 1f),
            new CircleConfig(104, -40, -44, Gravity.TOP | Gravity.LEFT, CircleColor.LIME, 0.7f),
            new CircleConfig(20, 32, 39, Gravity.TOP | Gravity.LEFT, CircleColor.TEAL, 1f),
            new CircleConfig(72, 20, -15, Gravity.TOP | Gravity.RIGHT, CircleColor.TEAL, 1f),
            new CircleConfig(16, -119, -4, Gravity.TOP | Gravity.RIGHT, CircleColor.TEAL, 1f),
            new CircleConfig(31, -55, -19, Gravity.TOP | Gravity.RIGHT, CircleColor.LIME, 0.7f),
            new CircleConfig(18, -12, 47, Gravity.TOP | Gravity.RIGHT, CircleColor.LIME, 0.7f),
            new CircleConfig(35, -33, 19, Gravity.TOP | Gravity.RIGHT, CircleColor.GINGER, 0.75f),
            new CircleConfig(216, 99, 96, Gravity.BOTTOM | Gravity.RIGHT, CircleColor.LIME, 0.7f),
            new CircleConfig(50, 2, -149, Gravity.BOTTOM | Gravity.LEFT, CircleColor.GINGER, 0.4f),
            new CircleConfig(72, 74, -48, Gravity.BOTTOM | Gravity.LEFT, CircleColor.TEAL, 1f),
            new CircleConfig(104, -65, 116, Gravity.TOP | Gravity.RIGHT, CircleColor.TEAL, 0.52f),
            new CircleConfig(34, -64, 192, Gravity.TOP | Gravity.RIGHT, CircleColor.TEAL, 1f)
    };
}
