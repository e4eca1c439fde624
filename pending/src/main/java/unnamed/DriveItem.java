package unnamed;

/**
 * Row of the {@link DeviceFolderTable} read from the given columns.
 */
public final class DriveItem extends BaseQuery<DriveItem> implements TaskRecord {

	/**
	 * Each TaskRecord getter returns exactly one column of this row; for example, getPriority
	 * returns LOCAL_VIDEO_COUNT.
	 */
	public DriveItem(Column[] columns) {

		super(DeviceFolderTable.getSchema(), columns);

	}

	@Override
	public int getPriority() {
		return getInt(DeviceFolderTable.LOCAL_VIDEO_COUNT);
	}

	@Override
	public long getId() {
		return getLong(DeviceFolderTable.ID);
	}

	@Override
	public String getName() {
		return getString(DeviceFolderTable.NAME);
	}

	@Override
	public int getState() {
		return getInt(DeviceFolderTable.STATE);
	}

	@Override
	public int getCount() {
		return getInt(DeviceFolderTable.CLOUD_PHOTO_COUNT);
	}

	@Override
	public int getAttempts() {
		return getInt(DeviceFolderTable.LOCAL_PHOTO_COUNT);
	}

	@Override
	public int getProgress() {
		return getInt(DeviceFolderTable.CLOUD_VIDEO_COUNT);
	}

}
