/*
 * Exposes one DeviceFolderTable row as a TaskRecord. Each getter reads one column through
 * BaseQuery's typed accessors.
 */
package unnamed;

/**
 * Row of the {@link DeviceFolderTable} read from the given columns.
 */
public final class DriveItem extends BaseQuery<DriveItem> implements TaskRecord {

	public DriveItem(Column[] columns) {

		super(DeviceFolderTable.getSchema(), columns);

	}

	@Override
	public int getPriority() {
		// Priority is read from the local video count column.
		return getInt(DeviceFolderTable.localVideoCountColumn);
	}

	@Override
	public long getId() {
		return getLong(DeviceFolderTable.idColumn);
	}

	@Override
	public String getName() {
		return getString(DeviceFolderTable.nameColumn);
	}

	@Override
	public int getState() {
		return getInt(DeviceFolderTable.stateColumn);
	}

	@Override
	public int getCount() {
		// Count is read from the cloud photo count column.
		return getInt(DeviceFolderTable.cloudPhotoCountColumn);
	}

	@Override
	public int getAttempts() {
		// Attempts are read from the local photo count column.
		return getInt(DeviceFolderTable.localPhotoCountColumn);
	}

	@Override
	public int getProgress() {
		// Progress is read from the cloud video count column.
		return getInt(DeviceFolderTable.cloudVideoCountColumn);
	}

}
