package unnamed;

/**
 * Row view over MediaItemRecordTable, built from the columns given to the constructor.
 */
public final class MediaItemRecord4 extends BaseQuery<MediaItemRecord4> implements MediaItemRecordInfo {

	public MediaItemRecord4(Column... columns) {
		super(MediaItemRecordTable.getTable(), columns);
	}

	public long getId() {
		return getLong(MediaItemRecordTable.idColumn);
	}

	public String getName() {
		return getString(MediaItemRecordTable.nameColumn);
	}

	public String getDescription() {
		return getString(MediaItemRecordTable.descriptionColumn);
	}

	/**
	 * Returns null rather than 0 when the size column is null.
	 */
	public Long getSize() {
		return getNullableLong(MediaItemRecordTable.sizeColumn);
	}

	public byte[] getThumbnail() {
		return getBlob(MediaItemRecordTable.thumbnailColumn);
	}

}
