package unnamed;

/**
 * A long value written as a literal into a query.
 */
public final class LongParameter extends JsonValue {

	public final long value;

	/**
	 * Creates a parameter with a long integer value.
	 */
	public LongParameter(long value) {
		this.value = value;
	}

	@Override
	public void appendTo(SqlBuilder visitor) {
		// Written as raw decimal digits, not as a bound placeholder.
		visitor.appendRaw(String.valueOf(value));
	}

}
