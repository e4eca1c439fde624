package unnamed;

/**
 * Whether the camera folders should be uploaded.
 */
public final class CameraSyncOptions {
	public boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public CameraSyncOptions setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}
}
