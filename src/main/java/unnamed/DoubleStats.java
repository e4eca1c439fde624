/*
 * Computes summary statistics over double samples. The constructor sorts the given array in place,
 * so percentiles are read by direct indexing. An empty sample gives 0 for the mean, median and
 * every percentile.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class DoubleStats {
    /**
     * The caller's array itself, not a copy, and it is reordered by the sort in the constructor.
     */
    public final double[] values;

    public DoubleStats(double[] values) {
        this.values = values;
        Arrays.sort(this.values);
    }

    public double mean() {
        if (values.length == 0) {
            return 0.0d;
        }
        return sum() / ((double) values.length);
    }

    public double sum() {
        double res = 0;
        for (double d : values) {
            res += d;
        }
        return res;
    }

    public double median() {
        return percentile(50);
    }

    public double percentile(int percentile) {
        double[] sorted = values;
        if (sorted.length == 0) {
            return 0.0d;
        }
        // Integer division rounds the index down; e.g. 10 samples at percentile 95 give index
        // 950/100 = 9 (the largest value), and median on 10 samples picks index 5, the upper
        // middle value.
        return sorted[(sorted.length * percentile) / 100];
    }

    @Override
    public String toString() {
        return "{samples=" + values.length + " avg=" + mean() + " median=" + median() + " P95=" + percentile(95)
                + " P99=" + percentile(99) + "}";
    }

    public static DoubleStats empty() {
        return new DoubleStats(new double[0]);
    }

    public static DoubleStats fromList(List<? extends Number> values) {
        double[] his = new double[values.size()];
        // Starts at -1 because it is incremented before each store, so the first value lands at
        // index 0.
        int index = -1;

        for (Number v: values) {
            index++;
            his[index] = v.doubleValue();
        }

        return new DoubleStats(his);
    }

    /**
     * Copies len values starting at offset and sorts only the copy, leaving the source array's
     * order unchanged.
     */
    public static DoubleStats slice(double[] values, int offset, int len) {
        double[] res = new double[len];
        System.arraycopy(values, offset, res, 0, len);
        return new DoubleStats(res);
    }
}
