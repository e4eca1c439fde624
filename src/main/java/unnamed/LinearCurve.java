package unnamed;

/**
 * Straight lines between the given points; before the first and after the last time the value is
 * held and the slope is 0. getValues returns the times.
 */
public class LinearCurve extends Interpolator2 {
    public final double[] times;
    public final double[][] values;

    public LinearCurve(double[] times, double[][] values) {
        this.times = times;
        this.values = values;
    }

    /** Index i such that times[i] <= t < times[i + 1], for t inside the range. */
    private int segmentOf(double t) {
        int n = times.length;
        for (int i = 0; i < n - 1; i++) {
            if (t < times[i + 1]) {
                return i;
            }
        }
        return n - 2;
    }

    @Override
    public double valueAt(double t, int dimension) {
        int n = times.length;
        if (t <= times[0]) {
            return values[0][dimension];
        }
        if (t >= times[n - 1]) {
            return values[n - 1][dimension];
        }
        int i = segmentOf(t);
        double h = times[i + 1] - times[i];
        double x = (t - times[i]) / h;
        return values[i][dimension] + x * (values[i + 1][dimension] - values[i][dimension]);
    }

    @Override
    public void valuesInto(double t, double[] value) {
        for (int d = 0; d < values[0].length; d++) {
            value[d] = valueAt(t, d);
        }
    }

    @Override
    public void floatValuesInto(double t, float[] value) {
        for (int d = 0; d < values[0].length; d++) {
            value[d] = (float) valueAt(t, d);
        }
    }

    @Override
    public double derivativeAt(double t, int dimension) {
        int n = times.length;
        if (t < times[0] || t > times[n - 1]) {
            return 0;
        }
        int i = segmentOf(t);
        double h = times[i + 1] - times[i];
        return (values[i + 1][dimension] - values[i][dimension]) / h;
    }

    @Override
    public void derivativesInto(double t, double[] value) {
        for (int d = 0; d < values[0].length; d++) {
            value[d] = derivativeAt(t, d);
        }
    }

    @Override
    public double[] getValues() {
        return times;
    }
}
