/*
 * Models one media entry, filled from a cursor laid out like one of the projection arrays, from
 * item records, from an upload model, or by factories for special kinds. The kind field decides
 * how getKey names the entry and which loader createLoader returns. Both test kinds 8, 9, 10, 11,
 * 6 and 7 in that order and then fall back to the local id. The state bit mask is tested through
 * hasFlags by the static filters. Drive rows reuse the crop, title, description, hidden,
 * orientation and remoteRevision fields for layout and text. Equality and hashing rest on mediaId
 * alone.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.brirotix.provider.ProviderContract;

import java.util.UUID;

public final class MediaItem2 implements Cloneable {

    public static final SelectionTracker2.KeyMapper<MediaItem2> MEDIA_ID_KEY = MediaItem2::getMediaId;
    public static final SelectionTracker2.ItemFilter<MediaItem2> IS_TYPE_ONE = item -> item.getMediaType() == 1;
    public static final SelectionTracker2.ItemFilter<MediaItem2> IS_TYPE_TWO = item -> item.getMediaType() == 2;
    /**
     * Owned means ownerId is -1 or equals the current cloud id from SyncManager.
     */
    public static final SelectionTracker2.ItemFilter<MediaItem2> IS_TYPE_THREE = item -> item.getLocalId() != null && item.isOwnedByCurrentUser();
    public static final SelectionTracker2.ItemFilter<MediaItem2> IS_LOCAL_ONLY = item -> item.getLocalId() != null && !item.isOwnedByCurrentUser();
    public static final SelectionTracker2.ItemFilter<MediaItem2> IS_REMOTE_ONLY = item -> item.getLocalId() != null && !item.isFlagTwo();
    /**
     * Needs a local id, state bits 1 and 2 both set, bits 4 and 8 not both set, and
     * isSupportedFlag false.
     */
    public static final SelectionTracker2.ItemFilter<MediaItem2> IS_EDITABLE_LOCAL = item -> item.getLocalId() != null && item.hasFlagThree() && !item.hasFlagTwelve() && !item.isSupportedFlag();
    /**
     * Both state bits 8 and 2 must be set.
     */
    public static final SelectionTracker2.ItemFilter<MediaItem2> IS_OWNED = item -> item.isFlagEight() && item.isFlagTwo();
    public static final SelectionTracker2.ItemFilter<MediaItem2> IS_UNSUPPORTED = MediaItem2::isUnsupported;
    public static final SelectionTracker2.ItemFilter<MediaItem2> IS_NOT_OWNED = item -> !item.isUnsupported();
    public static final SelectionTracker2.ItemFilter<MediaItem2> HAS_LOCAL_ID = item -> item.getLocalId() != null;
    /**
     * True as soon as either title or description is non-null, even if empty.
     */
    public static final SelectionTracker2.ItemFilter<MediaItem2> IS_TRASHED = item -> item.getTitle() != null || item.getDescription() != null;
    public static final SelectionTracker2.ItemFilter<MediaItem2> HAS_NO_LOCAL_ID = item -> item.getLocalId() == null;
    public static final SelectionTracker2.ItemFilter<MediaItem2> HAS_LOCAL_AND_TITLE = item -> item.getLocalId() != null && item.getTitle() != null;
    /** A file that can be saved to the device: the cloud holds it and the device does not. */
    public static final SelectionTracker2.ItemFilter<MediaItem2> IS_DOWNLOADABLE = item -> item.isCloudItem() && !item.isOnDevice();
    /**
     * CAN_SAVE and IS_SAVEABLE_FILE are the same filter instance as IS_DOWNLOADABLE.
     */
    public static final SelectionTracker2.ItemFilter<MediaItem2> CAN_SAVE = IS_DOWNLOADABLE;
    public static final SelectionTracker2.ItemFilter<MediaItem2> IS_SAVEABLE_FILE = IS_DOWNLOADABLE;
    /**
     * Every item without a local id maps to the same key, Long.MIN_VALUE, so such items share one
     * key.
     */
    public static final SelectionTracker2.KeyMapper<MediaItem2> LOCAL_ID_OR_MIN = item -> {
        Long l;
        if ((l = item.getLocalId()) != null) {
            return l.longValue();
        } else {
            return Long.MIN_VALUE;
        }
    };
    public static final Column[] COLUMNS = new Column[] {FileIdColumn.ID, FileIdColumn.STATE, FileIdColumn.CLOUD_ID, FileIdColumn.OWNER_ID, FileIdColumn.MEDIA_TYPE, FileIdColumn.WIDTH, FileIdColumn.HEIGHT, FileIdColumn.DURATION, FileIdColumn.ENCODED_ON, FileIdColumn.NULL_COLUMN, FileIdColumn.FILE_NAME, FileIdColumn.CAPTION, FileIdColumn.IS_LOADED, FileIdColumn.STREAMABLE_STATUS, FileIdColumn.STATE, FileIdColumn.VERSION, FileIdColumn.SUB_TYPE};
    public static final String[] PROJECTION;
    /**
     * The order id, owner, media type matches the three columns that fromCursorMinimal reads at
     * indices 0, 1 and 2.
     */
    public static final String[] KEY_COLUMNS = new String[] {"media_item_id", "media_item_owner_id", "media_item_media_type"};
    public static final String[] FULL_PROJECTION;
    public static final String[] LOCAL_PROJECTION;
    public static final String[] ALT_PROJECTION;
    /**
     * Computed once when the class loads, so every sentinel in a process shares this id and they
     * all compare equal.
     */
    public static final Long RANDOM_ID = UUID.randomUUID().getLeastSignificantBits();
    public long mediaId;
    public Long localId;
    public Long cloudId;
    public long ownerId;
    public int mediaType;
    public int width;
    public int height;
    public long duration;
    public long encodedOn;
    public long lastModified;
    public String fileName;
    public long fileSize;
    public String caption;
    public boolean loaded;
    public int streamableStatus;
    /**
     * Bit mask read by hasFlags and FlagChecks, for example bit 0x400 for getFileNameOrEmpty.
     */
    public int state;
    public int transferState;
    public int sortIndex;
    public int position;
    public float scale;
    public Rect bounds;
    public int cropX;
    public int cropY;
    public int cropZoom;
    public long revision;
    public int sequenceNumber;
    public int orientation;
    public Long remoteRevision;
    public String title;
    public String description;
    public boolean hidden;
    /**
     * Picks the getKey and createLoader branch: 6 external, 7 sentinel, 8 to 10 upload stages, 11
     * special. Other values use the local id.
     */
    public int kind;
    public String path;
    public Uri uri;
    public TextBlock metadata;
    public Long parentItemId;
    static {

        // readFromCursor reads by index. Indices 0 and 1 both name media_item_id, so mediaId
        // equals localId. Index 9 is a NULL placeholder it skips. The last three land in state,
        // transferState and sequenceNumber.
        PROJECTION = new String[] {"media_item_id", "media_item_id", "media_item_cloud_id", "media_item_owner_id", "media_item_media_type", "media_item_width", "media_item_height", "media_item_duration", "media_item_encoded_on", "NULL", "media_item_file_name", "media_item_caption", "media_item_is_loaded", "media_item_streamable_status", FileIdColumn.STATE.getName(), FileIdColumn.STREAMABLE_STATUS.getName(), FileIdColumn.MEDIA_TYPE.getName()};

        // Nine columns follow the 17 base ones. fromCursorExtended reads them from offset 17 into
        // revision, cropX, cropY, cropZoom, title, description, hidden, orientation and
        // remoteRevision, so page id becomes revision and is_new becomes hidden.
        FULL_PROJECTION = new String[] {"mi_drive_item_id", "media_item_id", "media_item_cloud_id", "media_item_owner_id", "media_item_media_type", "media_item_width", "media_item_height", "media_item_duration", "media_item_encoded_on", "NULL", "media_item_file_name", "media_item_caption", "media_item_is_loaded", "media_item_streamable_status", FileIdColumn.STATE.getName(), FileIdColumn.STREAMABLE_STATUS.getName(), FileIdColumn.MEDIA_TYPE.getName(), MiDriveItemsTable.PAGE_ID.getName(), MiDriveItemsTable.COLUMN.getName(), MiDriveItemsTable.POSITION.getName(), "mi_drive_item_width", "mi_drive_item_title", "mi_drive_item_text", "mi_drive_item_is_new", "mi_drive_item_type", MiDriveItemsTable.STYLE_ID.getName()};

        // Same layout with table-qualified names. The items table's _id fills slot 0 and so
        // becomes mediaId.
        LOCAL_PROJECTION = new String[] {ProviderContract.ITEMS.column("_id"), ProviderContract.MEDIA_ITEMS.column("media_item_id"), ProviderContract.MEDIA_ITEMS.column("media_item_cloud_id"), ProviderContract.MEDIA_ITEMS.column("media_item_owner_id"), ProviderContract.MEDIA_ITEMS.column("media_item_media_type"), ProviderContract.MEDIA_ITEMS.column("media_item_width"), ProviderContract.MEDIA_ITEMS.column("media_item_height"), ProviderContract.MEDIA_ITEMS.column("media_item_duration"), ProviderContract.MEDIA_ITEMS.column("media_item_encoded_on"), "NULL", ProviderContract.MEDIA_ITEMS.column("media_item_file_name"), ProviderContract.MEDIA_ITEMS.column("media_item_caption"), ProviderContract.MEDIA_ITEMS.column("media_item_is_loaded"), ProviderContract.MEDIA_ITEMS.column("media_item_streamable_status"), FileIdColumn.STATE.qualifiedName(), FileIdColumn.STREAMABLE_STATUS.qualifiedName(), FileIdColumn.MEDIA_TYPE.qualifiedName()};

        // The device folder item id fills slot 0, so mediaId is that row's id while localId is the
        // media item id.
        ALT_PROJECTION = new String[] {
                "device_folder_item_id",
                "media_item_id",
                "media_item_cloud_id",
                "media_item_owner_id",
                "media_item_media_type",
                "media_item_width",
                "media_item_height",
                "media_item_duration",
                "media_item_encoded_on",
                "NULL",
                "media_item_file_name",
                "media_item_caption",
                "media_item_is_loaded",
                "media_item_streamable_status",
                FileIdColumn.STATE.getName(),
                FileIdColumn.STREAMABLE_STATUS.getName(),
                FileIdColumn.MEDIA_TYPE.getName()
        };
    }

    public MediaItem2() {
    }

    /**
     * Kind 7 makes getKey return an empty string and createLoader a FakeItem.
     */
    public static MediaItem2 createSentinel() {
        MediaItem2 item = new MediaItem2();
        item.localId = RANDOM_ID;
        item.mediaId = RANDOM_ID;
        item.kind = 7;
        item.position = 0;
        return item;
    }

    /**
     * kind stays 0 and localId null, so getKey and createLoader both return null for this item.
     */
    public static MediaItem2 createCrop(long mediaId, long revision, int cropX, int cropY, int cropZoom) {
        MediaItem2 item = new MediaItem2();
        item.mediaId = mediaId;
        item.revision = revision;
        item.cropX = cropX;
        item.cropY = cropY;
        item.cropZoom = cropZoom;
        return item;
    }

    /**
     * localId is set too, but kind 6 is checked before the local id, so the key is built from uri.
     */
    public static MediaItem2 createExternalPhoto(long mediaId, Uri uri, String path, int mediaType, String fileName) {
        MediaItem2 item = new MediaItem2();
        item.mediaId = mediaId;
        item.localId = mediaId;
        item.kind = 6;
        item.uri = uri;
        item.path = path;
        item.mediaType = mediaType;
        item.fileName = fileName;
        return item;
    }

    public static MediaItem2 createTitled(long mediaId, Long localId, String title) {
        MediaItem2 item = new MediaItem2();
        item.mediaId = mediaId;
        item.localId = localId;
        item.kind = 0;
        item.title = title;
        return item;
    }

    /**
     * Object.clone is shallow, so bounds, uri and metadata are shared with the source. The catch
     * cannot run, since the class implements Cloneable.
     */
    public static MediaItem2 copy(MediaItem2 item) {
        try {
            return (MediaItem2) item.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A shallow copy whose mediaId is the id of the row that it is read through, such as a tag link. */
    public static MediaItem2 copyWithId(MediaItem2 item, long id) {
        MediaItem2 copy = copy(item);
        copy.mediaId = id;
        return copy;
    }

    public static MediaItem2 withCrop(MediaItem2 item, long revision, int cropX, int cropY, int cropZoom) {
        try {
            MediaItem2 clone = (MediaItem2) item.clone();
            clone.revision = revision;
            clone.cropX = cropX;
            clone.cropY = cropY;
            clone.cropZoom = cropZoom;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public static MediaItem2 withTypeMediaId(MediaItem2 item, long mediaId) {
        try {
            MediaItem2 clone = (MediaItem2) item.clone();
            clone.mediaId = mediaId;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Kinds 8, 9 and 10 differ only in the two booleans passed to ResourceValue and
     * CollectionCoverInfo: false/false, true/false and true/true.
     */
    public static MediaItem2 createPendingItem(long mediaId, int mediaType) {
        MediaItem2 item = new MediaItem2();
        item.kind = 8;
        item.mediaId = mediaId;
        item.mediaType = mediaType;
        return item;
    }

    public static MediaItem2 createQueuedItem(long mediaId, int mediaType) {
        MediaItem2 item = new MediaItem2();
        item.kind = 9;
        item.mediaId = mediaId;
        item.mediaType = mediaType;
        return item;
    }

    public static MediaItem2 createUploadingItem(long mediaId, int mediaType) {
        MediaItem2 item = new MediaItem2();
        item.kind = 10;
        item.mediaId = mediaId;
        item.mediaType = mediaType;
        return item;
    }

    /**
     * With localId equal to mediaId and kind 0, getKey gives "media-item-" plus the id and
     * createLoader gives a LocalLoader.
     */
    public static MediaItem2 newLocalItem(long mediaId, int mediaType) {
        MediaItem2 item = new MediaItem2();
        item.kind = 0;
        item.mediaId = mediaId;
        item.localId = mediaId;
        item.mediaType = mediaType;
        return item;
    }

    /**
     * sequenceNumber holds the key later handed to DriveCoverFetcher by createLoader. fileName is
     * stored too, and getKey returns it.
     */
    public static MediaItem2 newSpecialItem(long mediaId, String fileName, String extra) {
        MediaItem2 item = new MediaItem2();
        item.kind = 11;
        item.mediaId = mediaId;
        item.fileName = fileName;
        item.sequenceNumber = DriveCoverFetcher.keyFor(mediaId, fileName, extra);
        return item;
    }

    public static MediaItem2 fromCursor(Cursor cursor) {
        // Position -1 marks an item read without a list position.
        return readFromCursor(cursor, -1);
    }

    /**
     * Column layout must follow PROJECTION or one of its siblings; column 9 is never read.
     */
    public static MediaItem2 readFromCursor(Cursor cursor, int position) {
        MediaItem2 item = new MediaItem2();
        item.kind = 0;
        item.mediaId = cursor.getLong(0);
        item.localId = cursor.isNull(1) ? null : Long.valueOf(cursor.getLong(1));
        item.cloudId = cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2));
        item.ownerId = cursor.getLong(3);
        item.mediaType = cursor.getInt(4);
        item.width = cursor.getInt(5);
        item.height = cursor.getInt(6);
        item.duration = cursor.getLong(7);
        item.encodedOn = cursor.getLong(8);
        item.fileName = cursor.getString(10);
        item.caption = cursor.getString(11);
        // An item with no local id counts as loaded whatever column 12 holds. For example, localId
        // null and column 12 equal to 0 still gives true.
        item.loaded = item.localId == null || cursor.getInt(12) != 0;
        item.setStreamableStatus(cursor.getInt(13));
        item.state = cursor.getInt(14);
        item.transferState = cursor.getInt(15);
        item.sequenceNumber = cursor.getInt(16);
        item.position = position;
        return item;
    }

    public static MediaItem2 fromCursorKindFive(Cursor cursor, int position) {
        MediaItem2 item = readFromCursor(cursor, position);
        item.kind = 5;
        return item;
    }

    public static MediaItem2 fromCursorKindFour(Cursor cursor, int position) {
        MediaItem2 item = readFromCursor(cursor, position);
        item.kind = 4;
        return item;
    }

    public static MediaItem2 fromCursorAtPosition(Cursor cursor) {
        // Uses the cursor's current row index as the item's position.
        return fromCursorExtended(cursor, cursor.getPosition());
    }

    public static MediaItem2 fromCursorExtended(Cursor cursor, int position) {
        MediaItem2 item = readFromCursor(cursor, position);
        item.kind = 2;
        // The extra columns follow right after the base projection
        int offset = PROJECTION.length;
        // Drive layout is stored in the crop fields. For example, page id at offset 17 goes to
        // revision and the row position at offset 19 goes to cropY.
        item.revision = cursor.getLong(offset);
        item.cropX = cursor.getInt(offset + 1);
        item.cropY = cursor.getInt(offset + 2);
        item.cropZoom = cursor.getInt(offset + 3);
        item.title = cursor.getString(offset + 4);
        item.description = cursor.getString(offset + 5);
        item.hidden = cursor.getInt(offset + 6) != 0;
        item.orientation = cursor.getInt(offset + 7);
        // The isNull check keeps a missing style as null instead of the 0 that getLong would
        // return.
        item.remoteRevision = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        return item;
    }

    public static MediaItem2 fromModel(RecentUpload upload, int kind) {
        MediaItem2 item = new MediaItem2();
        // The upload's own id becomes mediaId, and the media item id it refers to becomes localId.
        item.mediaId = upload.getUploadId();
        item.localId = upload.getMediaItemId();
        item.mediaType = upload.getMediaType();
        item.width = upload.getWidth();
        item.height = upload.getHeight();
        item.fileName = upload.getFileName();
        item.kind = kind;
        return item;
    }

    /**
     * Expects KEY_COLUMNS order and treats the id as both mediaId and localId.
     */
    public static MediaItem2 fromCursorMinimal(Cursor cursor) {
        MediaItem2 item = new MediaItem2();
        item.kind = 0;
        item.mediaId = cursor.getLong(0);
        item.localId = item.mediaId;
        item.ownerId = cursor.getLong(1);
        item.mediaType = cursor.getInt(2);
        return item;
    }

    public boolean hasTitleOrDescription() {
        // TextUtils.isEmpty counts null and "" alike, so a blank title with a null description
        // gives false.
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(description);
    }

    public boolean hasCaptionFlag() {
        return hasFlags(0x400, 0);
    }

    public boolean hasFlagTwelve() {
        // 0xc needs bits 4 and 8 both set. State 4 alone gives false.
        return hasFlags(0xc, 0);
    }

    public boolean isExternal() {
        return kind == 6;
    }

    /** Where the item was read from: kind 2 a drive, 6 an outside photo, 7 the sentinel, and so on. */
    public int getSourceType() {
        return kind;
    }

    /**
     * An item of the user's own cloud: the media flags' bit 1 (the cloud holds a copy; bit 2 asks for one) on an item
     * of the user's. Another member's drive item is none: the viewer offers Keep for it, not delete, tags or protect.
     */
    public boolean isCloudItem() {
        return hasFlags(1, 0) && isOwnedByCurrentUser();
    }

    /** The media flags' bit 4: the device holds a copy (MediaItemQueries' stored-in-local flag). */
    public boolean isOnDevice() {
        return hasFlags(4, 0);
    }

    public boolean isUnsupported() {
        return FlagChecks.hasBit128(state);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasFlagTwentyHex() {
        return (state & 0x20) != 0;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isOwnedByCurrentUser() {
        long h = ownerId;
        // ownerId -1 counts as the current user without asking SyncManager. Otherwise SyncManager
        // is queried on every call.
        return h == -1L || h == SyncManager.getInstance().getCurrentCloudId();
    }

    public boolean isSupportedFlag() {
        return FlagChecks.hasBit8192(state);
    }

    public boolean hasFlagLarge() {
        return hasFlags(0x10000, 0);
    }

    public boolean hasFlagThree() {
        // Value 3 requires bits 1 and 2 together.
        return hasFlags(3, 0);
    }

    public boolean hasFlagTwoOne() {
        // Bit 2 must be set and bit 1 clear. State 2 gives true, while state 3 gives (3 & 3) = 3,
        // not 2, so false.
        return hasFlags(2, 1);
    }

    public float getScale() {
        return scale;
    }

    public String getFileNameOrEmpty() {
        // Without bit 0x400 this returns "". With it, fileName is returned and may still be null.
        if (hasCaptionFlag()) {
            return getFileName();
        } else {
            return "";
        }
    }

    public String getCaption() {
        return caption;
    }

    public Long getCloudId() {
        return cloudId;
    }

    public Rect getBounds() {
        return bounds;
    }

    public long getDuration() {
        return duration;
    }

    public long getEncodedOn() {
        return encodedOn;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getHeight() {
        return height;
    }

    public long getMediaId() {
        return mediaId;
    }

    public long getId() {
        return mediaId;
    }

    public int getPosition() {
        return position;
    }

    public int getCropX() {
        return cropX;
    }

    public int getCropY() {
        return cropY;
    }

    /** A drive item's place in the drive layout (FULL_PROJECTION): its page, column, row and width in columns. */
    public long getPageId() {
        return revision;
    }

    public int getColumn() {
        return cropX;
    }

    public int getRow() {
        return cropY;
    }

    public int getSpan() {
        return cropZoom;
    }

    /** A drive item with no media item behind it: a text card, whose text is read into description. */
    public boolean isTextCard() {
        return kind == 2 && localId == null;
    }

    public String getText() {
        return description;
    }

    /** A drive item that the user has not seen yet (mi_drive_item_is_new, read into hidden). */
    public boolean isNew() {
        return hidden;
    }

    /** A text card's style id: the drive item's style column of FULL_PROJECTION, read into remoteRevision. */
    public Long getTextStyle() {
        return remoteRevision;
    }

    public int getCropZoom() {
        return cropZoom;
    }

    public Long getLocalId() {
        return localId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getKey() {
        // kinds 0, 2, 4 and 5 reach the localId branch. For example, localId 42 gives
        // "media-item-42". For kind 6 a null uri concatenates to "external-photo-null".
        if (kind == 8) {
            return new ResourceValue(mediaId, false, false, mediaType).getLabel();
        } else if (kind == 9) {
            return new ResourceValue(mediaId, true, false, mediaType).getLabel();
        } else if (kind == 10) {
            return new ResourceValue(mediaId, true, true, mediaType).getLabel();
        } else if (kind == 11) {
            return fileName;
        } else if (kind == 6) {
            return "external-photo-" + uri;
        } else if (kind == 7) {
            return "";
        } else if (localId != null) {
            return "media-item-" + localId;
        } else {
            return null;
        }
    }

    public String getPath() {
        return path;
    }

    public long getLastModified() {
        return lastModified;
    }

    public int getSortIndexValue() {
        return sortIndex;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public long getRevision() {
        return revision;
    }

    public Long getParentItemId() {
        return parentItemId;
    }

    public Long getRemoteRevision() {
        return remoteRevision;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public TextBlock getMetadata() {
        return metadata;
    }

    public int getKind() {
        return kind;
    }

    public int getTransferState() {
        return transferState;
    }

    public Uri getUri() {
        return uri;
    }

    /** The type that a share of the item's file announces: any video for media type 2, else any image. */
    public String getMimeType() {
        return mediaType == 2 ? "video/*" : "image/*";
    }

    public int getWidth() {
        return width;
    }

    public boolean isFlagTwo() {
        return hasFlags(2, 0);
    }

    public boolean isFlagEight() {
        return hasFlags(8, 0);
    }

    @Override
    public boolean equals(Object other) {
        // Items of different kinds or contents are equal when their mediaId matches. copyWithId
        // and withTypeMediaId change mediaId, so those copies no longer equal their source.
        return other == this || other instanceof MediaItem2 && mediaId == ((MediaItem2) other).mediaId;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public final void setStreamableStatus(int streamableStatus) {
        this.streamableStatus = streamableStatus;
    }

    public void setMetadata(TextBlock metadata) {
        this.metadata = metadata;
    }

    @Override
    public int hashCode() {
        // Hashes mediaId only, so it stays consistent with equals.
        return PrimitiveArrays.hashLong(mediaId);
    }

    // True when every bit of shouldBeTrue is set in state and no bit of shouldBeFalse is
    public final boolean hasFlags(int shouldBeTrue, int shouldBeFalse) {
        // Both masks are tested together. hasFlags(2, 1) with state 6 gives 6 & 3 = 2, so true;
        // with state 7 it gives 3, so false.
        return (state & (shouldBeTrue | shouldBeFalse)) == shouldBeTrue;
    }

    public MediaItem2(ItemRecord record) {
        // The record's id serves as both mediaId and localId.
        this(record.getId(), record);
    }

    public MediaItem2(long mediaId, ItemRecord record) {
        // kind is left 0 and position 0, and scale, bounds, crop and drive fields keep their
        // defaults. Only record fields are copied.
        this.mediaId = mediaId;
        this.localId = record.getId();
        this.cloudId = record.getCloudId();
        this.ownerId = record.getOwnerId();
        this.parentItemId = record.getParentId();
        this.mediaType = record.getMediaType();
        this.sequenceNumber = record.getSequenceNumber();
        this.width = record.getWidth();
        this.height = record.getHeight();
        this.duration = record.getDuration();
        this.encodedOn = record.getEncodedOn();
        this.lastModified = record.getLastModified();
        this.fileName = record.getFileName();
        this.fileSize = record.getFileSize();
        this.caption = record.getCaption();
        this.loaded = record.isLoaded();
        this.streamableStatus = record.getStreamableStatus();
        this.state = record.getState();
        this.transferState = record.getTransferState();
    }

    public MediaItem2(MediaItemRecord2 record) {
        this((ItemRecord) record);
        // Same as the record constructor plus the record's position.
        this.position = record.getPosition();
    }

    public MediaItem2(long mediaId, MediaItemRecord2 record) {
        this(mediaId, (ItemRecord) record);
        this.position = record.getPosition();
    }

    public MediaSource2 createLoader() {
        if (kind == 8) {
            return new CollectionCoverInfo(mediaId, false, false, mediaType);
        } else if (kind == 9) {
            return new CollectionCoverInfo(mediaId, true, false, mediaType);
        } else if (kind == 10) {
            return new CollectionCoverInfo(mediaId, true, true, mediaType);
        } else if (kind == 11) {
            // Passes the sequenceNumber key computed in newSpecialItem, so a kind 11 item built
            // another way passes whatever sequenceNumber holds.
            return new DriveCoverFetcher(mediaId, sequenceNumber);
        } else if (kind == 6) {
            return new ExternalPhotoLoader(uri, mediaType == 2);
        } else if (kind == 7) {
            return new FakeItem();
        } else if (localId != null) {
            return new LocalLoader(localId);
        } else {
            // Same fall-through as getKey: no local id and no special kind yields null.
            return null;
        }
    }
}
