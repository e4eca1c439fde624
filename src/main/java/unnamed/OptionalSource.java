/*
 * Supplies an optional BooleanType; EmptySource is a shared instance whose getSource always
 * returns null.
 */
package unnamed;

public interface OptionalSource {
	BooleanType getSource();
	
	public final class EmptySource implements OptionalSource {
		public static final EmptySource INSTANCE = new EmptySource();

		@Override
		public BooleanType getSource() { return null; }
	}
}
