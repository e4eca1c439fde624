/*
 * Evaluates a periodic waveform whose speed follows a piecewise-linear rate curve over 0 to 1.
 * addPoint inserts rate points in position order. normalize then rescales them and fills the
 * cumulative integral, which becomes the phase in cycles. It must run after the last addPoint,
 * because addPoint replaces integral with a zero array. getValue applies the shape chosen by
 * setWaveform to that phase, and getVelocity gives its rate of change.
 */
package unnamed;

import java.util.Arrays;

public class Waveform {

    public float[] values = new float[0];
    /**
     * Kept sorted ascending and parallel to values: values[i] is the rate at positions[i].
     */
    public double[] positions = new double[0];
    /**
     * integral[i] is the trapezoid area from positions[0] to positions[i]; normalize fills it.
     */
    public double[] integral;
    public int waveform;
    /**
     * 2π makes sine and cosine complete one cycle per 1.0 of integral.
     */
    public double angularFrequency = 2 * Math.PI;

    /**
     * addPoint sets it to false and normalize sets it to true.
     */
    public boolean computed = false;

    public Waveform() {
    }

    public void addPoint(double x, float y) {
        int length = values.length + 1;
        // A missing x gives its insertion point; an existing x gives its index, so duplicates are
        // kept and the new point goes before the old one. Example: positions [0, 1] plus x 0.5
        // gives index 1 and [0, 0.5, 1].
        int index = Arrays.binarySearch(positions, x);
        if (index < 0) {
            index = -index - 1;
        }
        positions = Arrays.copyOf(positions, length);
        values = Arrays.copyOf(values, length);
        integral = new double[length];
        System.arraycopy(positions, index, positions, index + 1, length - index - 1);
        System.arraycopy(values, index, values, index + 1, length - index - 1);
        positions[index] = x;

        values[index] = y;
        computed = false;
    }

    public double getSplineValue(double x) {
        // Clamps x into the open interval (0, 1) before searching.
        if (x <= 0) {
            x = 1E-5;
        } else if (x >= 1) {
            x = .999999;
        }
        int index = Arrays.binarySearch(positions, x);
        if (index > 0) {
            return values[index];
        }
        // A miss returns -(insertion)-1, so negating it leaves insertion+1; index-2 and index-1
        // are then the points on either side of x. Example: positions [0, 0.5, 1], values [1, 3,
        // 1] and x 0.25 give index 2 and slope 4, so the result is 0.25*4 + 1 = 2.
        if (index != 0) {
            index = -index;
        } else {
            return 0;
        }

        double dv = values[index - 1] - values[index - 2];
        double dp = positions[index - 1] - positions[index - 2];
        double column = dv / dp;
        double value = x * column + (values[index - 2] - column * positions[index - 2]);

        return value;
    }

    public double getIntegral(double x) {
        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }
        int index = Arrays.binarySearch(positions, x);
        if (index > 0) {
            return integral[index];
        }
        if (index != 0) {
            index = -index;
        } else {
            return 0;
        }

        int start = index - 2;
        int end = index - 1;
        double dv = values[end] - values[start];
        double dp = positions[end] - positions[start];
        double slope = dv / dp;
        double offset = values[start] - positions[start] * slope;

        // Adds the exact area under the line from positions[start] to x. Example: values 1 and 3
        // at positions 0 and 0.5 give offset 1 and slope 4, so x 0.25 adds 0.25 + 0.125 = 0.375.
        return integral[start] + offset * (x - positions[start]) + slope * (x * x - positions[start] * positions[start]) / 2;
    }

    // the shape is chosen by setWaveform; values outside 1..6 use the sine shape
    public double getVelocity(double time) {

        // For shapes 1 to 5 and the default, this is the chain-rule derivative of getValue: the
        // shape's slope at the current phase times getSplineValue(time), which is how fast
        // getIntegral grows. The default returns ω·rate·cos(ω·phase).
        switch (waveform) {
            case 1:
                return 0.0;

            case 2:
                return getSplineValue(time) * 4.0 * Math.signum((getIntegral(time) * 4.0 + 3.0) % 4.0 - 2.0);

            case 3:
                return getSplineValue(time) * 2.0;

            case 4:
                return -getSplineValue(time) * 2.0;

            case 5:
                return -angularFrequency * getSplineValue(time) * Math.sin(angularFrequency * getIntegral(time));

            case 6:
                return getSplineValue(time) * 4.0 * ((getIntegral(time) * 4.0 + 2.0) % 4.0 - 2.0);

            default:
                return angularFrequency * getSplineValue(time) * Math.cos(angularFrequency * getIntegral(time));

        }
    }

    public double getValue(double time) {
        // The phase is getIntegral(time) in cycles. Case 1 is +1 for the first half of a cycle and
        // -1 for the second. Case 3 rises from 0 at phase 0 toward 1, jumps to -1 at phase 0.5 and
        // climbs back to 0. Case 4 is its negation. Case 6 gives 0 at phase 0, 1 at 0.25 and 0 at
        // 0.5.
        switch (waveform) {
            case 1:
                return Math.signum(0.5 - getIntegral(time) % 1.0);

            case 2:
                return 1.0 - Math.abs((getIntegral(time) * 4.0 + 1.0) % 4.0 - 2.0);

            case 3:
                return (getIntegral(time) * 2.0 + 1.0) % 2.0 - 1.0;

            case 4:
                return 1.0 - (getIntegral(time) * 2.0 + 1.0) % 2.0;

            case 5:
                return Math.cos(angularFrequency * getIntegral(time));

            case 6:
                double x = 1.0 - Math.abs(getIntegral(time) * 4.0 % 4.0 - 2.0);

                return 1.0 - x * x;

            default:
                return Math.sin(angularFrequency * getIntegral(time));
        }
    }

    /**
     * Scales the values so the trapezoid area under the curve equals the plain sum of the original
     * values, then fills integral with the running area. Example: positions [0, 1] and values [1,
     * 1] give sum 2 and area 1, so values become [2, 2] and integral becomes [0, 2].
     */
    public void normalize() {
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        double average = 0;
        for (int i = 1; i < values.length; i++) {
            double h = (values[i - 1] + values[i]) / 2;
            double w = positions[i] - positions[i - 1];
            average += h * w;
        }
        for (int i = 0; i < values.length; i++) {
            values[i] *= sum / average;
        }
        integral[0] = 0;

        for (int i = 1; i < values.length; i++) {
            double h = (values[i - 1] + values[i]) / 2;
            double w = positions[i] - positions[i - 1];
            integral[i] = integral[i - 1] + w * h;
        }
        computed = true;
    }

    public void setWaveform(int waveform) {
        this.waveform = waveform;
    }

    @Override
    public String toString() {
        return  "pos =" + Arrays.toString(positions) +
                " period=" + Arrays.toString(values);
    }
}
