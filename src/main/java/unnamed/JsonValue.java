package unnamed;

/**
 * Literal values, with a cache for small integers.
 */
public abstract class JsonValue extends SqlExpression {

	public static class ValueCache {
		public static final JsonValue NULL = new NullableStringValue(null);
		/**
		 * Holds shared instances for the values 0 through 63.
		 */
		public static final IntValue[] CACHE = new IntValue[64];

		static {
			for (int i = 0; i < CACHE.length; i++) {
				CACHE[i] = new IntValue(i);
			}
        }
    }

	@Override
	public int precedence() {
		return Integer.MAX_VALUE;
	}

	public static JsonValue nullValue() {
		return ValueCache.NULL;
	}

	/**
	 * Return an instance of this type from the cache, if possible.
	 *
	 * @param i the int value to encode
	 *
	 * @return the cached value or a new object
	 */
	public static JsonValue ofCachedInt(int i) {
		// Values below 64 return a shared instance, so callers must not rely on getting a new
		// object.
		return i < ValueCache.CACHE.length ? ValueCache.CACHE[i] : new IntValue(i);
	}

	/**
	 * Convenience method for creating a long value.
	 *
	 * @param l the long to encode
	 *
	 * @return the encoded value
	 */
	public static JsonValue ofLong(long l) {
		return new LongParameter(l);
	}

	/**
	 * Convenience method for creating values where NULL has to be converted to
	 * a stable object.
	 *
	 * @param s the string to encode
	 *
	 * @return the encoded string
	 */
	public static JsonValue ofString(String s) {
		// A null string maps to the single shared NULL value.
		return s == null ? nullValue() : new NullableStringValue(s);
	}

	public static JsonValue ofNumber(Number number) {
		// Float and Double become doubles, and every other Number is narrowed through longValue().
		// Null becomes the shared NULL value.
		return number == null ? nullValue()
				: (number instanceof Float || number instanceof Double)
				? ofDouble(number.doubleValue()) : ofLong(number.longValue());
	}

	/**
	 * Convenience method for creating a double value.
	 *
	 * @param d the double to encode
	 *
	 * @return the encoded double
	 */
	public static JsonValue ofDouble(double d) {
		return new DoubleValue(d);
	}

	/**
	 * Convenience method for creating values where NULL has to be converted to
	 * a stable object.
	 *
	 * @param b the binary data to encode
	 *
	 * @return the encoded binary data
	 */
	public static JsonValue ofBytes(byte[] b) {
		return b == null ? nullValue() : new ByteArrayValue2(b);
	}
}
