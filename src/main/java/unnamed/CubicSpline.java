/*
 * Builds a natural cubic spline through n points and evaluates it at any x. The constructor solves
 * for each point's second derivative, then stores for each point the slope, curvature and
 * third-derivative term of the segment ending there, and evaluate expands the spline around that
 * point.
 */
package unnamed;

/** Cubic Spline interpolation that completes the given points by cubic interpolation */
public class CubicSpline {

  public SplinePoint[] points;

  /** Computes the interpolation lines that are used in functions evaluate */
  public CubicSpline(double[] xs, double[] ys, int n) {
    computeSpline(xs, ys, n);
  }

  public final void computeSpline(double[] xs, double[] ys, int n) {
    points = new SplinePoint[n];
    for (int i = 0; i < n; ++i) {
      points[i] = new SplinePoint();
      points[i].x = xs[i];
      points[i].y = ys[i];
    }

    // Natural spline calculations
    points[0].curvature = 0.0;
    points[n - 1].curvature = 0.0;

    double[] z = new double[n - 1],
        mu = new double[n - 1];

    z[0] = mu[0] = 0.0;

    // Forward sweep of the tridiagonal system, which substitutes M[i-1] = z[i-1] + mu[i-1]*M[i];
    // the next loop back-substitutes. It needs n >= 2 and strictly increasing xs.
    for (int i = 1; i < n - 1; ++i) {
      double deltaX0 = xs[i] - xs[i - 1],
          deltaX1 = xs[i + 1] - xs[i],
          top = 6 * (((ys[i + 1] - ys[i]) / deltaX1) - ((ys[i] - ys[i - 1]) / deltaX0));
      top -= deltaX0 * z[i - 1];
      double bottom = 2 * (deltaX0 + deltaX1) + (deltaX0 * mu[i - 1]);
      mu[i] = -deltaX1 / bottom;
      z[i] = top / bottom;
    }

    for (int i = n - 2; i > 0; --i) {
      points[i].curvature = z[i] + (mu[i] * points[i + 1].curvature);
    }

    for (int i = n - 1; i > 0; --i) {
      double deltaX = xs[i] - xs[i - 1];
      points[i].cubicTerm = (points[i].curvature - points[i - 1].curvature) / deltaX;
      points[i].slope = ((ys[i] - ys[i - 1]) / deltaX)
          + ((2 * points[i].curvature) + points[i - 1].curvature) * deltaX / 6;
    }
  }

  public double evaluate(double u) {
    // The binary search picks the right end of the interval that holds u, so result is never
    // positive; for (0,0),(1,1),(2,0) and u = 0.5, n = 1 and the value is 0.6875. Below the first
    // x it returns y[0], because point 0 keeps zero terms.
    int n = 0, i = 0, j = points.length - 1, k;

    if (u <= (points[0]).x) {
      n = i;
    } else if (u >= (points[j]).x) {
      n = j;
    } else {
      while (i + 1 < j) {
        k = i + ((j - i) / 2);
        if (u <= (points[k]).x) {
          j = k;
        } else {
          i = k;
        }
      }
      n = j;
    }

    double result = u - points[n].x;
    i = n;

    return ((points[i].y
            + ((points[i].slope
                    + ((points[i].curvature / 2) + ((result * points[i].cubicTerm) / 6)) * result)
                * result)));
  }

  public class SplinePoint {
    public double y;
    public double slope;
    public double curvature;
    public double cubicTerm;
    public double x;
  }
}
