/*
 * Keeps one long and one int in a KeyValueStore, each under its own fixed numeric key.
 */
package unnamed;

public final class PreferenceStore2 implements StoredValues {

	public final KeyValueStore store;

	public PreferenceStore2(final KeyValueStore store) {
		this.store = store;
	}

	@Override
	public void setStoredLong(final long miLastUsedDriveId) {
		this.store.putLong(27L, miLastUsedDriveId);
	}

	@Override
	public void clearStoredLong() {
		this.store.remove(27L);
	}

	@Override
	public long getStoredLong() {
		// Before any set, or after clearStoredLong, this returns Long.MIN_VALUE.
		return this.store.getLong(27L, Long.MIN_VALUE);
	}

	@Override
	public int getStoredInt(final int defaultValue) {
		// The int has no clear method here, so callers always supply the default.
		return this.store.getInt(28L, defaultValue);
	}

	@Override
	public void setStoredInt(final int int32Value) {
		this.store.putInt(28L, int32Value);
	}
}
