package unnamed;

import android.os.Bundle;

/**
 * Whether the camera folders should be uploaded.
 */
public final class CameraSyncOptions {
	public boolean enabled;

	public CameraSyncOptions() {
	}

	/** Reads the TOGGLE_SYNC_CAMERA action's bundle. */
	public CameraSyncOptions(Bundle bundle) {
		this.enabled = bundle.getBoolean("enabled");
	}

	public boolean isEnabled() {
		return enabled;
	}

	public CameraSyncOptions setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}
}
