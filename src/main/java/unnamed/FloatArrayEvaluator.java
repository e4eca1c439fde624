/*
 * Interpolates float arrays element by element for Android property animations, and can write
 * every frame into one caller-supplied array instead of allocating a new one.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class FloatArrayEvaluator implements TypeEvaluator<float[]> {

    /**
     * Если задан, то в этот массив будут записаны результаты каждой
     * итерации анимации.
     */
    public float[] reusableValues;

    public FloatArrayEvaluator(float[] reusableValues) {
        this.reusableValues = reusableValues;
    }

    @Override
    public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        int numValues = startValue.length;
        float[] temp = reusableValues;
        // With no reusable array, each call allocates a fresh array sized to startValue.
        if (temp == null) {
            temp = new float[numValues];
        }
        for (int i = 0; i < temp.length; i++) {
            // Linear blend per element, e.g. fraction 0.25 with start 2 and end 10 gives 2 + 8 *
            // 0.25 = 4.
            temp[i] = startValue[i] + (endValue[i] - startValue[i]) * fraction;
        }
        return temp;
    }
}
