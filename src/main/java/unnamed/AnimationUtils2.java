/*
 * Builds Android property animations for views: fades, X/Y scaling, and two-step flips that settle
 * with a small overshoot. Every duration constant is computed once at class load by dividing a
 * base value by a speed factor. The public builders compose single-property ObjectAnimators from
 * PropertyAnimators into AnimatorSets through AnimatorSets. The pivot transitions first move the
 * view's pivot with PivotSetters, then ask DirectionalTransitions for a rotation whose angles
 * depend on the Direction's sign and axis. Builders only return animators; callers start them, and
 * a pivot set here remains on the view afterwards.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtils2 {

    /**
     * Halved bases give these values: 300 gives 150 ms, 167 gives 84 (83.5 rounds up), 330 gives
     * 165, 200 gives 100, 50 gives 25, and 250 gives 125. The two fade-out values keep 200 and
     * 300.
     */
    public static final long DURATION_PRESS = halfDuration(300L);
    public static final long DURATION_APPEAR = halfDuration(167L);
    public static final long DURATION_SLIDE = halfDuration(330L);
    public static final long DURATION_FADE_IN = halfDuration(200L);
    public static final long DURATION_MICRO = halfDuration(50L);
    public static final long DURATION_BOUNCE = halfDuration(250L);
    public static final long DURATION_TINY = halfDuration(50L);
    public static final long DURATION_FADE_OUT = identityDuration(200L);
    public static final long DURATION_FADE_OUT_LONG = identityDuration(300L);

    /**
     * Runs animations at double speed by dividing the base by 2.0.
     */
    public static long halfDuration(long baseMs) {
        return scaleDuration(baseMs, 2.0d);
    }

    public static long identityDuration(long baseMs) {
        return scaleDuration(baseMs, 1.0d);
    }

    /**
     * Divides, then rounds to the nearest millisecond with Math.round, so a half-way result rounds
     * up. A speedFactor of 0 with a positive base yields Long.MAX_VALUE, because the double
     * quotient is infinite.
     */
    public static long scaleDuration(long baseMs, double speedFactor) {
        return Math.round(baseMs / speedFactor);
    }

    public static long getMicroDuration() {
        return DURATION_MICRO;
    }

    public static Animator fadeIn(View view) {
        return PropertyAnimators.fade(view, DURATION_FADE_IN, 0.0f, 1.0f);
    }

    public static Animator appear(final View view) {
        return PropertyAnimators.scaleXY(view, DURATION_APPEAR, 0.3f, 1.0f);
    }

    /**
     * Alpha goes from 0 to 0.01 in 200 ms, then from 0.01 to 1 in 300 ms. The view stays almost
     * invisible through the first step and is fully opaque after 500 ms.
     */
    public static Animator fadeOutAndShrink(final View view) {
        return AnimatorSets.sequence(new Animator[]{
                PropertyAnimators.fade(view, DURATION_FADE_OUT, 0.0f, 0.01f),
                PropertyAnimators.fade(view, DURATION_FADE_OUT_LONG, 0.01f, 1.0f)
        });
    }

    /**
     * Shrinks to 93% in 150 ms and leaves the view there; nothing here scales it back.
     */
    public static Animator pressScale(final View view) {
        return PropertyAnimators.scaleXY(view, DURATION_PRESS, 1.0f, 0.93f);
    }

    /**
     * Grows from 70% to 110% in 125 ms, then settles to 100% in 25 ms, for 150 ms in total.
     */
    public static Animator bounce(final View view) {
        return AnimatorSets.sequence(new Animator[]{
                PropertyAnimators.scaleXY(view, DURATION_BOUNCE, 0.7f, 1.1f),
                PropertyAnimators.scaleXY(view, DURATION_TINY, 1.1f, 1.0f)
        });
    }

    /**
     * Each setter places the pivot on an edge midpoint using the view's current size, so it must
     * run after layout; before that, width and height are 0 and the pivot lands at the corner.
     * Integer division truncates odd sizes: a width of 101 gives a pivot X of 50.
     */
    public static class PivotSetters {
        public static void pivotDown(View view) {
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(0.0f);
        }

        public static void pivotRight(View view) {
            view.setPivotX(view.getWidth());
            view.setPivotY(view.getHeight() / 2);
        }

        public static void pivotLeft(View view) {
            view.setPivotX(0.0f);
            view.setPivotY(view.getHeight() / 2);
        }

        public static void pivotUp(View view) {
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(view.getHeight());
        }
    }

    public static class DirectionalTransitions {

        /**
         * The 165 ms slide minus the 25 ms micro step gives 140 ms, so a flip's two steps together
         * last exactly the 165 ms slide.
         */
        public static final long DURATION_SETTLE = DURATION_SLIDE - getMicroDuration();

        /**
         * offset is the sign applied to every angle, and vertical selects the rotationY path in
         * directionalRotate.
         */
        public enum Direction {
            LEFT(-1, true),
            RIGHT(1, true),
            UP(1, false),
            DOWN(-1, false);

            public final int offset;
            public final boolean vertical;

            Direction(int offset, boolean vertical) {
                this.offset = offset;
                this.vertical = vertical;
            }

            public static Direction[] allDirections() {
                return new Direction[]{LEFT, RIGHT, UP, DOWN};
            }

            public static int offsetOf(Direction direction) {
                return direction.offset;
            }

            public static boolean isVertical(Direction direction) {
                return direction.vertical;
            }
        }

        public static Animator rotateOut(final View view, float startDeg, float mid, float endDeg) {
            return AnimatorSets.sequence(new Animator[]{
                    PropertyAnimators.rotateY(view, DURATION_SETTLE, startDeg, mid),
                    PropertyAnimators.rotateY(view, getMicroDuration(), mid, endDeg)
            });
        }

        public static Animator rotateIn(final View view, float startDeg, float mid, float endDeg) {
            return AnimatorSets.sequence(new Animator[]{
                    PropertyAnimators.rotateX(view, DURATION_SETTLE, startDeg, mid),
                    PropertyAnimators.rotateX(view, getMicroDuration(), mid, endDeg)
            });
        }

        /**
         * Angles scale with the sign. LEFT gives -90, 4, 0 and RIGHT gives 90, -4, 0, both through
         * rotationY. UP gives 90, -4, 0 and DOWN gives -90, 4, 0, both through rotationX. The
         * middle value passes rest by 4 degrees before the short final step returns to 0.
         */
        public static Animator directionalRotate(final View view, Direction dir) {
            float startDeg = Direction.offsetOf(dir) * 90.0f;
            float mid = Direction.offsetOf(dir) * -4.0f;
            // Multiplying by zero always ends at rest; a negative offset gives -0.0f, which
            // rotates the same as 0.
            float endDeg = Direction.offsetOf(dir) * 0.0f;

            if (Direction.isVertical(dir)) {
                return rotateOut(view, startDeg, mid, endDeg);
            }
            return rotateIn(view, startDeg, mid, endDeg);
        }
    }


    /**
     * The pivot sits at the top center, so the flip hinges on the top edge.
     */
    public static Animator pivotDownTransition(View view) {
        PivotSetters.pivotDown(view);
        return DirectionalTransitions.directionalRotate(view, DirectionalTransitions.Direction.DOWN);
    }

    /**
     * Hinges on the right edge while rotating with the LEFT angles around the Y axis.
     */
    public static Animator pivotLeftTransition(View view) {
        PivotSetters.pivotRight(view);
        return DirectionalTransitions.directionalRotate(view, DirectionalTransitions.Direction.LEFT);
    }

    /**
     * Hinges on the left edge while rotating with the RIGHT angles around the Y axis.
     */
    public static Animator pivotRightTransition(View view) {
        PivotSetters.pivotLeft(view);
        return DirectionalTransitions.directionalRotate(view, DirectionalTransitions.Direction.RIGHT);
    }

    /**
     * Hinges on the bottom edge and uses the UP angles around the X axis.
     */
    public static Animator pivotUpTransition(View view) {
        PivotSetters.pivotUp(view);
        return DirectionalTransitions.directionalRotate(view, DirectionalTransitions.Direction.UP);
    }

    public static class PropertyAnimators {
        public static Animator fade(View view, long durationMs, float from, float to) {
            return alphaAnimator(view, durationMs, from, to);
        }

        public static Animator scaleXY(View view, long durationMs, float fromScale, float toScale) {
            return scaleXYAnimator(view, durationMs, fromScale, toScale);
        }

        public static Animator rotateY(View view, long durationMs, float from, float to) {
            return rotationYAnimator(view, durationMs, from, to);
        }

        public static Animator rotateX(View view, long durationMs, float from, float to) {
            return rotationXAnimator(view, durationMs, from, to);
        }

        public static Animator alphaAnimator(View view, long durationMs, float from, float to) {
            return ofProperty(view, "alpha", durationMs, from, to);
        }

        /**
         * ObjectAnimator looks up the setter for the named property on the view at runtime, for
         * example setAlpha for "alpha", so each string must match a View setter name. setDuration
         * returns the same animator, and that animator is returned here.
         */
        public static ObjectAnimator ofProperty(View view, String property, long durationMs, float from, float to) {
            return ObjectAnimator.ofFloat(view, property, from, to).setDuration(durationMs);
        }

        /**
         * The scaleX and scaleY animators share the same values and run together, so the view
         * scales uniformly throughout.
         */
        public static Animator scaleXYAnimator(View view, long durationMs, float fromScale, float toScale) {
            return AnimatorSets.parallel(new Animator[]{
                    ofProperty(view, "scaleX", durationMs, fromScale, toScale),
                    ofProperty(view, "scaleY", durationMs, fromScale, toScale)
            });
        }

        public static Animator rotationYAnimator(View view, long durationMs, float from, float to) {
            return ofProperty(view, "rotationY", durationMs, from, to);
        }

        public static Animator rotationXAnimator(View view, long durationMs, float from, float to) {
            return ofProperty(view, "rotationX", durationMs, from, to);
        }
    }

    /**
     * Both forms hand the array to AnimatorSet as given. Sequential children each start when the
     * previous one ends, while parallel children start together.
     */
    public static class AnimatorSets {
        public static Animator sequence(Animator[] animators) {
            return buildSequence(animators);
        }

        public static Animator parallel(Animator[] animators) {
            return buildParallel(animators);
        }

        public static Animator buildSequence(Animator... animators) {
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(animators);
            return set;
        }

        public static Animator buildParallel(Animator... animators) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            return set;
        }
    }
}
