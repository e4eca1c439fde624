/*
 * Holds a user's auto-upload settings as a copy-on-write value stored as JSON in the app_users
 * upload-prefs column. The static loaders read that JSON either by user id from the database or
 * through the provider's active URI. parse falls back to the shared DEFAULT. Each setter returns
 * this when the value is already set, and otherwise returns a clone with one field changed, so
 * setters never alter an instance. saveUploadPrefs loads the settings, clears paused and schedules
 * an upload carrying the new JSON.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.brirotix.provider.ProviderContract;
import com.brirotix.util.proguard.KeepFields;

import java.util.HashSet;

public class UploadPreferences implements KeepFields, Cloneable {
	/**
	 * Shared fallback instance; any copy made from it shares its selectedFolders set.
	 */
	public static final UploadPreferences DEFAULT;

	static {
		DEFAULT = new UploadPreferences();
	}

	/**
	 * Evaluated whenever the constructor runs; for DEFAULT, that happens at class initialisation.
	 */
	private boolean notifyBeforeStart = PlatformSettings.create().isNotifyBeforeStartEnabled();

	private boolean wifiOnly = true;
	private boolean whileRoaming = false;
	private boolean photos = true;
	private boolean videos = true;
	private boolean paused = false;
	private boolean autoUploadEnabled = false;
	private boolean uploadAllFolders = false;
	private boolean uploadCamera = false;
	private boolean uploadSelectedFolders = false;
	private boolean showSetupDialog = true;

	private HashSet<Long> selectedFolders = new HashSet<>();

	public static void saveUploadPrefs(TaskContext context) {
		UploadPreferences prefs = loadForUser(context);
		// Nothing happens unless the stored preferences are paused. In that case, an unpaused
		// copy's JSON is passed to ScheduledUpload and run with the same context.
		if(prefs.isPaused()) {
			UploadPrefs param = new UploadPrefs()
					.setUploadPrefsJson(prefs
							.setPaused(false)
							.toJson());

			new ScheduledUpload(param).run(context);
		}
	}

	public static UploadPreferences parse(String prefsJson) {
		// Missing JSON and JSON that parses to null both give DEFAULT, so this method never
		// returns null.
		if (prefsJson == null)
			return DEFAULT;

		UploadPreferences value = JsonHelper.fromJson(prefsJson, UploadPreferences.class);
		return value != null ? value : DEFAULT;
	}

	public static UploadPreferences loadForUser(TaskContext context) {
		Cursor cursor = new QueryBuilder2()
				.whereEquals("app_user_id", context.getUserId())
				.queryDatabase(context.getReadableDatabase(), "app_users", new String[]{"app_user_upload_prefs"});

		try {
			// Only the first row is read. When no row matches, the JSON is null, so the result is
			// DEFAULT.
			String prefsJson = cursor.moveToNext() ? cursor.getString(0) : null;
			return parse(prefsJson);
		}
		finally {
			// Closed even when parsing throws.
			cursor.close();
		}
	}

	public static UploadPreferences loadForDevice(Context context) {
		Cursor cursor = new QueryBuilder2()
				.query(context, ProviderContract.AppUsersContract.ACTIVE_URI, new String[]{"app_user_upload_prefs"});

		try {
			String prefsJson = cursor.moveToNext() ? cursor.getString(0) : null;
			return parse(prefsJson);
		}
		finally {
			cursor.close();
		}
	}

	public UploadPreferences setVideos(boolean value) {
		if (videos == value)
			return this;
		// An unchanged value returns this without copying, and a changed value never touches the
		// receiver.
		UploadPreferences result = copy();
		result.videos = value;
		return result;
	}

	public UploadPreferences setWhileRoaming(boolean value) {
		if (whileRoaming == value)
			return this;
		UploadPreferences result = copy();
		result.whileRoaming = value;
		return result;
	}

	public UploadPreferences setWifiOnly(boolean value) {
		if (wifiOnly == value)
			return this;
		UploadPreferences result = copy();
		result.wifiOnly = value;
		return result;
	}

	public final UploadPreferences copy()
	{
		try {
			// Object.clone is shallow: the booleans are copied, but both instances hold the same
			// selectedFolders set.
			return (UploadPreferences)super.clone();
		}
		catch (CloneNotSupportedException e) {
			/* not thrown */
			throw new RuntimeException(e);
		}
	}

	public boolean isShowSetupDialog() {
		return showSetupDialog;
	}

	public String toJson() {
		return JsonHelper.toJson(this);
	}

	public HashSet<Long> getSelectedFolders() {
		// Returns the set itself, so any change to it reaches every instance that shares it.
		return selectedFolders;
	}

	public boolean isAutoUploadEnabled() {
		return autoUploadEnabled;
	}

	public boolean isNotifyBeforeStart() {
		return notifyBeforeStart;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isPhotos() {
		return photos;
	}

	/** With no folder choice made, all folders upload (as the auto upload settings show it). */
	public boolean isUploadAllFolders() {
		// For example, all three flags false gives true, uploadCamera alone true gives false, and
		// uploadAllFolders true always gives true.
		return uploadAllFolders || (!uploadCamera && !uploadSelectedFolders);
	}

	public boolean isUploadCamera() {
		return uploadCamera;
	}

	public boolean isUploadSelectedFolders() {
		return uploadSelectedFolders;
	}

	public boolean isVideos() {
		return videos;
	}

	public boolean isWhileRoaming() {
		return whileRoaming;
	}

	public boolean isWifiOnly() {
		return wifiOnly;
	}

	public UploadPreferences setAutoUploadEnabled(boolean value) {
		if (autoUploadEnabled == value)
			return this;
		UploadPreferences result = copy();
		result.autoUploadEnabled = value;
		return result;
	}

	public UploadPreferences setNotifyBeforeStart(boolean value) {
		if (notifyBeforeStart == value)
			return this;
		UploadPreferences result = copy();
		result.notifyBeforeStart = value;
		return result;
	}

	public UploadPreferences setPaused(boolean value) {
		if (paused == value)
			return this;
		UploadPreferences result = copy();
		result.paused = value;
		return result;
	}

	public UploadPreferences setPhotos(boolean value) {
		if (photos == value)
			return this;
		UploadPreferences result = copy();
		result.photos = value;
		return result;
	}

	public UploadPreferences setSelectedFolders(HashSet<Long> value) {
		// Always copies, even when the set is the same one, and stores the given set without
		// copying it.
		UploadPreferences result = copy();
		result.selectedFolders = value;
		return result;
	}

	public UploadPreferences setShowSetupDialog(boolean value) {
		if (showSetupDialog == value)
			return this;

		UploadPreferences result = copy();
		result.showSetupDialog = value;
		return result;
	}

	public UploadPreferences setUploadAllFolders(boolean value) {
		if (uploadAllFolders == value)
			return this;
		UploadPreferences result = copy();
		result.uploadAllFolders = value;
		return result;
	}

	public UploadPreferences setUploadCamera(boolean value) {
		if (uploadCamera == value)
			return this;
		UploadPreferences result = copy();
		result.uploadCamera = value;
		return result;
	}

	public UploadPreferences setUploadSelectedFolders(boolean value) {
		if (uploadSelectedFolders == value)
			return this;
		UploadPreferences result = copy();
		result.uploadSelectedFolders = value;
		return result;
	}
}
