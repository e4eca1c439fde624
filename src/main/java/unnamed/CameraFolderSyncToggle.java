package unnamed;

/**
 * Turns upload of every camera folder (device folder flag 64) on or off, as DeviceFolderSyncToggle
 * does for folders picked by the user.
 */
public final class CameraFolderSyncToggle implements ChallengeAction {
	public final CameraSyncOptions options;

	public CameraFolderSyncToggle(CameraSyncOptions options) {
		this.options = options;
	}

	@Override
	public SyncResult run(final TaskContext context) {
		final boolean enabled = options.isEnabled();
		context.runInTransaction((db, syncContext) -> {
			DeviceFolder[] cameraFolders = DeviceFoldersDbHelper.getFlaggedFolders(db);
			// With no camera folder there is nothing to toggle.
			if (cameraFolders.length == 0) {
				return;
			}
			long[] ids = new long[cameraFolders.length];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = cameraFolders[i].id;
			}
			new DeviceFolderSyncToggle(new SyncFolderOptions()
					.setDeviceFolderIds(ids)
					.setDeviceFolderSyncState(enabled))
				.applyToggle(enabled, context, db, syncContext);
		});
		return SyncResult.Ok;
	}
}
