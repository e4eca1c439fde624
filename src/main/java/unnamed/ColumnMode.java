/*
 * Wraps a column count as a value object: equality, hash and text form depend only on the count,
 * so instances with the same count are interchangeable.
 */
package unnamed;

import java.util.Locale;

public final class ColumnMode
{
	/**
	 * Public and mutable; the factories set 1, 2 or 3, but the constructor takes any int.
	 */
	public int columns;


	public ColumnMode(int i) {
		columns = i;
	}

	public static ColumnMode twoColumns() {
		return new ColumnMode(2);
	}

	public static ColumnMode threeColumns() {
		return new ColumnMode(3);
	}

	public static ColumnMode oneColumn() {
		return new ColumnMode(1);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ColumnMode)) return false;
		int columns = ((ColumnMode)obj).columns;
		return this.columns == columns;
	}

	@Override
	public int hashCode() {
		return ObjectUtils.hashAll(columns);
	}

	@Override
	public String toString() {
		// Locale.US keeps digits ASCII on any device locale, e.g. "value 3".
		return String.format(Locale.US, "value %d", columns);
	}
}
