/*
 * Abstract curve of one or more value dimensions over time, with a factory picking the
 * implementation. Type 0 gives MonotonicSpline, type 2 ConstantInterpolator and any other type
 * LinearCurve. A single time point always forces type 2, so create(0, {1.5}, {{3, 4}}) returns a
 * constant curve of {3, 4}.
 */
package unnamed;

public abstract class Interpolator2 {
	public static Interpolator2 create(int interpolationType, final double[] times, final double[][] values) {
		int type = interpolationType;
		if (times.length == 1) {
			type = 2;
		}

		switch (type) {
			case 0:
				return new MonotonicSpline(times, values);
			case 2:
				return new ConstantInterpolator(times[0], values[0]);
			default:
				return new LinearCurve(times, values);
		}
	}

	public static Interpolator2 createFromIndices(int[] index, double[] times, double[][] values) {
		return new MultiModeCurve(index, times, values);
	}

	public abstract double valueAt(double t, int dimension);

	public abstract void valuesInto(double t, double[] value);

	public abstract void floatValuesInto(double t, float[] value);

	public abstract double derivativeAt(double t, int dimension);

	public abstract void derivativesInto(double t, double[] value);

	public abstract double[] getValues();

	public static class ConstantInterpolator extends Interpolator2 {
		public double value;

		public double[] values;

		/**
		 * Keeps the caller's values array rather than a copy, so later writes to it change the
		 * curve.
		 */
		public ConstantInterpolator(double value, double[] values) {
			this.value = value;
			this.values = values;
		}

		@Override
		public double valueAt(double t, int dimension) {
			return values[dimension];
		}

		@Override
		public void valuesInto(double t, double[] value) {
			System.arraycopy(values, 0, value, 0, values.length);
		}

		@Override
		public void floatValuesInto(double t, float[] value) {
			for (int i = 0; i < values.length; i++) {
				value[i] = (float) values[i];
			}
		}

		@Override
		public double derivativeAt(double t, int dimension) {
			return 0.0;
		}

		@Override
		public void derivativesInto(double t, double[] value) {
			for (int i = 0; i < values.length; i++) {
				value[i] = 0.0;
			}
		}

		/**
		 * Returns the value field, which create fills with times[0], not the stored vector.
		 */
		@Override
		public double[] getValues() {
			return new double[] { value };
		}
	}
}
