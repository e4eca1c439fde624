package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

/**
 * Arguments of an upload settings change, carried in a Bundle to the action handler, which runs
 * ScheduledUpload with them: the new settings as JSON, and whether uploads were just switched on
 * or widened to all folders or to the camera folder.
 */
public class UploadPrefs {

	public final Bundle bundle;

	public UploadPrefs() {
		this(null);
	}

	public UploadPrefs(Bundle args) {
		this.bundle = args != null ? args : new Bundle();
	}

	public boolean hasUploadPrefsJson() {
		return bundle.containsKey("uploadPrefsJson");
	}

	public String getUploadPrefsJson() {
		return bundle.getString("uploadPrefsJson");
	}

	public UploadPrefs setUploadPrefsJson(String json) {
		bundle.putString("uploadPrefsJson", json);
		return this;
	}

	public boolean isGlobalUploadSwitchedOn() {
		return bundle.getBoolean("globalUploadSwitchedOn", false);
	}

	public UploadPrefs setGlobalUploadSwitchedOn(boolean switchedOn) {
		bundle.putBoolean("globalUploadSwitchedOn", switchedOn);
		return this;
	}

	public boolean isUploadAll() {
		return bundle.getBoolean("uploadAll", false);
	}

	public UploadPrefs setUploadAll(boolean uploadAll) {
		bundle.putBoolean("uploadAll", uploadAll);
		return this;
	}

	public boolean isUploadCamera() {
		return bundle.getBoolean("uploadCamera", false);
	}

	public UploadPrefs setUploadCamera(boolean uploadCamera) {
		bundle.putBoolean("uploadCamera", uploadCamera);
		return this;
	}

	/** Hands the change to the action handler, which applies it in the background. */
	public void publishUpdate(Context context) {
		ActionHelper.enqueueWork(context, "ACTION_UPDATE_UPLOAD_PREFS", bundle);
	}
}
