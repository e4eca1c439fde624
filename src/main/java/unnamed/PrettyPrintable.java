/*
 * toString builds a new SqlBuilder, applies this object to it and returns the builder's SQL text;
 * subclasses supply the content through appendTo.
 */
package unnamed;

public abstract class PrettyPrintable {
	public abstract void appendTo(SqlBuilder b);

	public final SqlBuilder toBuilder() {
		return new SqlBuilder().apply(this);
	}

	@Override
	public final String toString() {
		return toBuilder().getSql();
	}
}
