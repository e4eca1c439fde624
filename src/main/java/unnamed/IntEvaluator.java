package unnamed;

import android.animation.TypeEvaluator;

/**
 * Evaluates {@link Integer} values between a start and an end value.
 */
public final class IntEvaluator implements TypeEvaluator<Integer> {
    /**
     * Stateless, so one shared instance serves every animator.
     */
    public static final IntEvaluator   INSTANCE = new IntEvaluator();

    /**
     * Returns the shared evaluator instance.
     */
    public static IntEvaluator getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the value at {@code fraction} between {@code startValue} and {@code endValue}.
     */
    @Override
    public Integer evaluate(final float fraction, final Integer startValue, final Integer endValue) {
        // Results are exactly what ColorBlender.blend returns; nothing is added here.
        return ColorBlender.blend(fraction, startValue, endValue);
    }
}
