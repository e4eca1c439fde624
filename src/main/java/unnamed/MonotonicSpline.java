/*
 * Builds a cubic Hermite curve through sample points, one curve for each value dimension, and
 * evaluates its value or its slope at any x. The constructor sets a tangent at every knot from the
 * slopes of the segments next to it, then shrinks tangents so each segment stays monotone between
 * its end values. Each evaluator finds the segment that holds x, scales x to t in [0,1] and passes
 * the segment's end values and tangents to the static formulas.
 */
package unnamed;

public class MonotonicSpline extends Interpolator2 {
  public double[] knots;
  public double[][] values;
  public double[][] tangents;

  /**
   * Needs at least two strictly ascending knots and one row of equal length per knot, and keeps
   * both arrays by reference. For example, knots {0,1,2} with values {{0},{1},{1}} give slopes 1
   * and 0 and first-pass tangents 1, 0.5 and 0. The flat second segment then zeroes tangents 1 and
   * 2, which leaves 1, 0, 0.
   */
  public MonotonicSpline(double[] knots, double[][] values) {
    int segments = knots.length - 1;
    int dims = values[0].length;
    double[][] slopes = new double[segments][dims];
    double[][] tangents = new double[knots.length][dims];
    for (int dim = 0; dim < dims; dim++) {
      for (int i = 0; i < segments; i++) {
        double dx = (knots[i + 1] - knots[i]);
        slopes[i][dim] = (values[i + 1][dim] - values[i][dim]) / dx;
        // An end knot takes its one adjacent slope, and an interior knot takes the mean of the
        // slopes on both sides.
        if (i == 0) {
          tangents[i][dim] = slopes[i][dim];
        } else {
          tangents[i][dim] = 0.5 * (slopes[i - 1][dim] + slopes[i][dim]);
        }
      }
      tangents[tangents.length - 1][dim] = slopes[slopes.length - 1][dim];
    }
    // Segments must run in order, because segment i can rescale tangent i+1, which segment i+1
    // then reads as its left tangent.
    for (int i = 0; i < segments; i++) {
      for (int dim = 0; dim < dims; dim++) {
        // A flat segment gets zero tangents at both ends, so the curve cannot overshoot between
        // two equal values.
        if (slopes[i][dim] == 0) {
          tangents[i][dim] = 0;
          tangents[i + 1][dim] = 0;
        } else {
          double alpha = tangents[i][dim] / slopes[i][dim];
          double beta = tangents[i + 1][dim] / slopes[i][dim];
          double d = Math.hypot(alpha, beta);
          // Tangent ratios outside radius 3 are scaled back onto that circle, which keeps the
          // cubic monotone on this segment.
          if (d > 3) {
            double tau = 3 / d;
            tangents[i][dim] = tau * alpha * slopes[i][dim];
            tangents[i + 1][dim] = tau * beta * slopes[i][dim];
          }
        }
      }
    }
    this.knots = knots;
    this.values = values;
    this.tangents = tangents;
  }

  /**
   * Gives the derivative of hermitePointTerm with respect to the scaled x; callers divide by dx to
   * get the slope per unit of knot distance.
   */
  public static double hermiteSlopeTerm(double dx, double x, double v0, double v1, double t0, double t1) {
    return 6 * x * x * (v0 - v1) + 6 * x * (v1 - v0)
        + 3 * dx * x * x * (t1 + t0)
        - 2 * dx * x * (t1 + 2 * t0) + dx * t0;
  }

  /**
   * Gives v0 at x=0 and v1 at x=1, with t0 and t1 scaled by dx. For v0=0, v1=1, t0=1, t1=0, dx=1
   * and x=0.5 the result is 0.625.
   */
  public static double hermitePointTerm(double dx, double x, double v0, double v1, double t0, double t1) {
    return 2 * x * x * x * (v0 - v1) + 3 * x * x * (v1 - v0) + v0
        + dx * x * x * x * (t1 + t0)
        - dx * x * x * (t1 + 2 * t0) + dx * t0 * x;
  }

  @Override
  public double valueAt(double x, int dim) {
    int n = knots.length;

    if (x <= knots[0]) {
      return values[0][dim];
    }
    if (x >= knots[n - 1]) {
      return values[n - 1][dim];
    }

    // Scans for the first segment whose right knot is above x. A NaN x fails every comparison and
    // reaches the final return of 0.
    for (int i = 0; i < n - 1; i++) {
      if (x == knots[i]) {
        return values[i][dim];
      }
      if (x < knots[i + 1]) {
        double dx = knots[i + 1] - knots[i];
        double v0 = values[i][dim];
        double v1 = values[i + 1][dim];
        double t0 = tangents[i][dim];
        double t1 = tangents[i + 1][dim];
        double t = (x - knots[i]) / dx;
        return hermitePointTerm(dx, t, v0, v1, t0, t1);
      }
    }

    return 0;
  }

  @Override
  public void valuesInto(double x, double[] out) {
    int n = knots.length;

    int dims = values[0].length;
    if (x <= knots[0]) {
      for (int i = 0; i < dims; i++) {
        out[i] = values[0][i];
      }
      return;
    }
    if (x >= knots[n - 1]) {
      for (int i = 0; i < dims; i++) {
        out[i] = values[n - 1][i];
      }
      return;
    }

    // When x equals knots[i], the branch below also runs with t = 0 and writes values[i] again.
    for (int i = 0; i < n - 1; i++) {
      if (x == knots[i]) {
        for (int d = 0; d < dims; d++) {
          out[d] = values[i][d];
        }
      }
      if (x < knots[i + 1]) {
        double dx = knots[i + 1] - knots[i];
        double t = (x - knots[i]) / dx;
        for (int d = 0; d < dims; d++) {
          double v0 = values[i][d];
          double v1 = values[i + 1][d];
          double t0 = tangents[i][d];
          double t1 = tangents[i + 1][d];
          out[d] = hermitePointTerm(dx, t, v0, v1, t0, t1);
        }
        return;
      }
    }
  }

  @Override
  public void floatValuesInto(double x, float[] out) {
    int n = knots.length;

    int dims = values[0].length;
    if (x <= knots[0]) {
      for (int i = 0; i < dims; i++) {
        out[i] = (float) values[0][i];
      }
      return;
    }
    if (x >= knots[n - 1]) {
      for (int i = 0; i < dims; i++) {
        out[i] = (float) values[n - 1][i];
      }
      return;
    }

    for (int i = 0; i < n - 1; i++) {
      if (x == knots[i]) {
        for (int d = 0; d < dims; d++) {
          out[d] = (float) values[i][d];
        }
      }
      if (x < knots[i + 1]) {
        double dx = knots[i + 1] - knots[i];
        double t = (x - knots[i]) / dx;
        for (int d = 0; d < dims; d++) {
          double v0 = values[i][d];
          double v1 = values[i + 1][d];
          double t0 = tangents[i][d];
          double t1 = tangents[i + 1][d];
          // The value is computed in double and narrowed to float only when stored.
          out[d] = (float) hermitePointTerm(dx, t, v0, v1, t0, t1);
        }
        return;
      }
    }
  }

  @Override
  public double derivativeAt(double x, int dim) {
    int n = knots.length;
    // This clamps x rather than returning early, so outside the range the result is the slope at
    // the end knot, not zero.
    x = x < knots[0] ? knots[0] : x >= knots[n - 1] ? knots[n - 1] : x;

    for (int i = 0; i < n - 1; i++) {
      // The test uses <=, so an x on an interior knot is evaluated at t = 1 of the segment to its
      // left.
      if (x <= knots[i + 1]) {
        double dx = knots[i + 1] - knots[i];
        double v0 = values[i][dim];
        double v1 = values[i + 1][dim];
        double t0 = tangents[i][dim];
        double t1 = tangents[i + 1][dim];
        double t = (x - knots[i]) / dx;
        return hermiteSlopeTerm(dx, t, v0, v1, t0, t1) / dx;
      }
    }

    return 0;
  }

  @Override
  public void derivativesInto(double x, double[] out) {
    int n = knots.length;
    int dims = values[0].length;
    x = x < knots[0] ? knots[0] : x >= knots[n - 1] ? knots[n - 1] : x;

    for (int i = 0; i < n - 1; i++) {
      if (x <= knots[i + 1]) {
        double dx = knots[i + 1] - knots[i];
        double t = (x - knots[i]) / dx;
        for (int d = 0; d < dims; d++) {
          double v0 = values[i][d];
          double v1 = values[i + 1][d];
          double t0 = tangents[i][d];
          double t1 = tangents[i + 1][d];
          out[d] = hermiteSlopeTerm(dx, t, v0, v1, t0, t1) / dx;
        }
        return;
      }
    }
  }

  @Override
  public double[] getValues() {
    // Returns the knot array itself, which this spline also uses.
    return knots;
  }
}
