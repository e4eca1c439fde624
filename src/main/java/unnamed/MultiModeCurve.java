package unnamed;

/**
 * A 2D path through the given points where each segment is, by its mode, a straight line
 * (MODE_LINEAR) or a quarter ellipse that leaves its start point vertically (MODE_START_VERTICAL)
 * or horizontally (MODE_START_HORIZONTAL); MODE_FLIP turns the previous arc's way round. Dimensions
 * past the first two, and segments with no extent in x or y, are straight. getValues returns the
 * times.
 */
public class MultiModeCurve extends Interpolator2 {
    public static final int MODE_LINEAR = 0;
    public static final int MODE_START_VERTICAL = 1;
    public static final int MODE_START_HORIZONTAL = 2;
    public static final int MODE_FLIP = 3;

    public final double[] times;
    public final double[][] values;
    /** Per segment: true for an arc that starts vertically, false for one that starts horizontally. */
    private final boolean[] startsVertical;
    private final boolean[] linear;

    public MultiModeCurve(int[] modes, double[] times, double[][] values) {
        this.times = times;
        this.values = values;
        int segments = times.length - 1;
        startsVertical = new boolean[segments];
        linear = new boolean[segments];
        boolean previousVertical = false;
        for (int i = 0; i < segments; i++) {
            int mode = modes[Math.min(i, modes.length - 1)];
            switch (mode) {
                case MODE_START_VERTICAL:
                    startsVertical[i] = true;
                    break;
                case MODE_START_HORIZONTAL:
                    startsVertical[i] = false;
                    break;
                case MODE_FLIP:
                    startsVertical[i] = !previousVertical;
                    break;
                default:
                    linear[i] = true;
            }
            if (!linear[i]) {
                previousVertical = startsVertical[i];
            }
            if (values[i].length < 2 || values[i][0] == values[i + 1][0] || values[i][1] == values[i + 1][1]) {
                linear[i] = true;
            }
        }
    }

    private int segmentOf(double t) {
        for (int i = 0; i < times.length - 2; i++) {
            if (t < times[i + 1]) {
                return i;
            }
        }
        return times.length - 2;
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
        double fraction = (t - times[i]) / (times[i + 1] - times[i]);
        double from = values[i][dimension];
        double to = values[i + 1][dimension];
        if (linear[i] || dimension > 1) {
            return from + fraction * (to - from);
        }
        double angle = fraction * Math.PI / 2;
        // A vertical start moves y first (sine) while x follows the cosine, and the other way round.
        boolean sineDimension = startsVertical[i] ? dimension == 1 : dimension == 0;
        if (sineDimension) {
            return from + (to - from) * Math.sin(angle);
        }
        return to + (from - to) * Math.cos(angle);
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
        double from = values[i][dimension];
        double to = values[i + 1][dimension];
        if (linear[i] || dimension > 1) {
            return (to - from) / h;
        }
        double angle = (t - times[i]) / h * Math.PI / 2;
        double rate = Math.PI / 2 / h;
        boolean sineDimension = startsVertical[i] ? dimension == 1 : dimension == 0;
        if (sineDimension) {
            return (to - from) * Math.cos(angle) * rate;
        }
        return (to - from) * Math.sin(angle) * rate;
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
