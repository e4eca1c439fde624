package unnamed;

/**
 * How many times the app has started, signed in or not: the component (Analytics) makes one at
 * each start of the app's main process, which counts that start in the app preferences. A
 * sign-in at the first start asks for the user's drive invitations (LoginSession).
 */
public final class AppStats {
	private static final String APP_START_COUNT = "appStartCount";

	public final long count;

	public AppStats(AppPreferences preferences) {
		count = preferences.getPreferences().getLong(APP_START_COUNT, 0L) + 1;
		preferences.edit(editor -> editor.putLong(APP_START_COUNT, count));
	}

	public long getCount() {
		return count;
	}
}
