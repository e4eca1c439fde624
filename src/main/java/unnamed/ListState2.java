/*
 * Holds a mutable int state as a value object, with 1 for primary and 2 for secondary; equality,
 * hash and text depend only on that int.
 */
package unnamed;

import java.util.Locale;

public final class ListState2
{
	public int state;


	public ListState2(int i) {
		state = i;
	}

	public static ListState2 createSecondary() {
		return new ListState2(2);
	}

	public static ListState2 createPrimary() {
		return new ListState2(1);
	}

	public boolean isPrimary() {
		// Compares by value against a new primary instance, so any object holding 1 counts, not
		// just ones from createPrimary.
		return equals(createPrimary());
	}

	public void copyFrom(ListState2 listState) {
		// Mutates in place, so every holder of this instance sees the copied state.
		state = listState.state;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ListState2)) return false;
		int state = ((ListState2)obj).state;
		return this.state == state;
	}

	@Override
	public int hashCode() {
		return ObjectUtils.hashAll(state);
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "value %d", state);
	}
}
