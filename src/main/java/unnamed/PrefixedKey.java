/*
 * Builds a text key from a prefix and two values, compared and hashed field by field. get and
 * buildKey both return prefix + field1 + "-" + field2, built on the first request and reused
 * afterwards.
 */
package unnamed;

public class PrefixedKey<F1, F2> implements TextSource {
	public final String prefix;
	public final F1 field1;
	public final F2 field2;

	/**
	 * Set on the first buildKey call and never refreshed, so if field1 or field2 is mutable the
	 * key keeps their first string form.
	 */
	public String cachedKey;

	public PrefixedKey(final String prefix, final F1 field1, final F2 field2) {
		this.prefix = prefix;
		this.field1 = field1;
		this.field2 = field2;
	}

	@Override
	public String get() {
		return buildKey();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final PrefixedKey<?, ?> that = (PrefixedKey<?, ?>) o;

		if (prefix != null ? !prefix.equals(that.prefix) : that.prefix != null) return false;
		if (field1 != null ? !field1.equals(that.field1) : that.field1 != null) return false;
		return field2 != null ? field2.equals(that.field2) : that.field2 == null;
	}

	@Override
	public int hashCode() {
		int result = prefix != null ? prefix.hashCode() : 0;
		result = 31 * result + (field1 != null ? field1.hashCode() : 0);
		result = 31 * result + (field2 != null ? field2.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ICSimpleKey{" +
			"prefix='" + prefix + '\'' +
			", field1='" + field1 + '\'' +
			", field2='" + field2 + '\'' +
			'}';
	}

	@Override
	public String buildKey() {
		// For example, prefix "user", field1 5 and field2 "a" yield "user5-a"; a null part appears
		// as "null".
		if (cachedKey == null) cachedKey = prefix + field1 + "-" + field2;
		return cachedKey;
	}
}
