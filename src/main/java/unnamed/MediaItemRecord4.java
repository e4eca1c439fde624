/*
 * Typed row over MediaItemRecordTable whose getters read columns named by MiDrivePagesTable.
 * Description reads CLOUD_ID, size reads STYLE_ID as a nullable Long, and thumbnail reads the
 * BOUNDS blob.
 */
package unnamed;

public final class MediaItemRecord4 extends BaseQuery<MediaItemRecord4> implements MediaItemRecordInfo {

	public MediaItemRecord4(Column... columns) {
		super(MediaItemRecordTable.getTable(), columns);
	}

	public long getId() {
		return getLong(MiDrivePagesTable.ID);
	}

	public String getName() {
		return getString(MiDrivePagesTable.NAME);
	}

	public String getDescription() {
		return getString(MiDrivePagesTable.CLOUD_ID);
	}

	public Long getSize() {
		return getNullableLong(MiDrivePagesTable.STYLE_ID);
	}

	public byte[] getThumbnail() {
		return getBlob(MiDrivePagesTable.BOUNDS);
	}

}
