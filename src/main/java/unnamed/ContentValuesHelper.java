package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

/**
 * Generic helper for putting key-value pairs without testing for NULL after each put.
 */
public final class ContentValuesHelper {

	/**
	 * Add a value to a content provider operation builder, if value != null
	 *
	 * @param b ContentProviderOperation builder
	 * @param key Key name
	 * @param value Data
	 */
	public static void addValue(ContentProviderOperation.Builder b, String key, Object value) {
		// Null values are skipped, so the key stays unset in the operation rather than being
		// written as NULL.
		if (value != null) {
			b.withValue(key, value);
		}
	}

	/**
	 * Add a value to a ContentValues object, if value != null
	 *
	 * @param value ContentValues
	 * @param key Key name
	 * @param data Data
	 *
	 * @throws IllegalArgumentException for unsupported data types
	 */
	public static void putValue(ContentValues value, String key, Object data)
			throws IllegalArgumentException {
		// A null value leaves the key absent. Only String, Integer, Long and Boolean are accepted.
		if (data != null) {
			if (data instanceof String) {
				value.put(key, (String) data);
			} else if (data instanceof Integer) {
				value.put(key, (Integer) data);
			} else if (data instanceof Long) {
				value.put(key, (Long) data);
			} else if (data instanceof Boolean) {
				value.put(key, (Boolean) data);
			} else {
				// Any other type, for example a Double, fails here instead of being dropped.
				throw new IllegalArgumentException("Unsupported object class");
			}
		}
	}

}
