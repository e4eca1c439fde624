/*
 * Named diagnostic callable: call() returns a KeyValueBuilder with a single "history" entry
 * holding the version history for the stored context, which is fetched again on every call.
 */
package unnamed;

import android.content.Context;

import com.brirotix.app.upgrades.AppUpgrades;

public class VersionHistoryCallable implements NamedCallable {
	public final Context context;

	/**
	 * Creates the callable for the given context.
	 *
	 * @param context The context.
	 */
	public VersionHistoryCallable(final Context context) {
		this.context = context;
	}

	@Override
	public String getName() {
		return "Version history (for app updates)";
	}

	@Override
	public KeyValueBuilder call() {
		final KeyValueBuilder keyValueBuilder = new KeyValueBuilder();

		return keyValueBuilder.put("history", AppUpgrades.getVersionHistory(context));
	}
}
