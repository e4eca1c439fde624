/*
 * Represents one group of media items as a mutable record whose kind code decides which fields the
 * factories fill. Static factories read a database cursor by column position, in the order of one
 * of the projection arrays, or copy an already loaded entry object, and each one stamps its own
 * kind. Identity is the kind and id pair, which equals and hashCode use. getMedia builds a
 * MediaItem2 chosen by kind on first use and caches it. Counts, times and child lists are changed
 * afterwards through the setters and read through the getters.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;

public final class MediaItem7 {
    /**
     * Order matters: fromDriveCursor reads positions 0 to 13 in exactly this order, and the last
     * two names come from ColumnSet.
     */
    public static final String[] DRIVE_PROJECTION = {"mi_drive_id", "mi_drive_owner_id", "mi_drive_name", "mi_drive_total_count", "mi_drive_invite_key", "mi_drive_cover_medium_url", "mi_drive_cover_large_url", "mi_drive_photo_count", "mi_drive_video_count", "mi_drive_unseen_comments", "mi_drive_unseen_items", "mi_drive_items_loaded", ColumnSet.MODIFIED_ON.getColumnName(), ColumnSet.COVER_BLOB.getColumnName()};
    /**
     * Same seven positions that fromFolderCursor reads; cloud_id at position 5 is read as a long
     * into collectionId.
     */
    public static final String[] CLOUD_FOLDER_PROJECTION = {"_id", "name", "total_count", "photos_count", "videos_count", "cloud_id", "state"};
    /**
     * fromCursorWithCounts reads only positions 0 and 1, so a two-column projection is enough for
     * it.
     */
    public static final String[] DEVICE_FOLDER_PROJECTION = {"device_folder_id", "device_folder_name"};
    /**
     * Matches fromAlbumCursor's positions: local photo and video counts at 2 and 3, cloud counts
     * at 4 and 5, state at 6.
     */
    public static final String[] DEVICE_FOLDER_FULL_PROJECTION = {"device_folder_id", "device_folder_name", "device_folder_local_photo_count", "device_folder_local_video_count", "device_folder_cloud_photo_count", "device_folder_cloud_video_count", "device_folder_state"};
    /**
     * startTime and endTime are written by setLastSyncTime and setModifiedAt and added together by
     * getTotalSize.
     */
    public long startTime;
    public long endTime;
    /**
     * Bit flags tested by hasFlag, isDeviceAlbum, isSharedItem and isFavorite. Bit 0x20 is read by
     * both the kind 2 and the kind 32 checks, so a bit's meaning depends on kind.
     */
    public int state;
    /**
     * Only fromCursorWithCounts sets this; every other factory leaves 0, which getMedia still
     * passes on for kinds 2, 32 and 128.
     */
    public int variant;
    public long updatedAt;
    public byte[] extraData;
    public MediaItem2 coverItem;
    /**
     * Filled by the first getMedia call that matches a kind; nothing in this class clears it.
     */
    public MediaItem2 cachedMedia;
    public int kind;
    public long id;
    public long ownerId;
    public long dateTaken;
    public String name;
    public String inviteKey;
    public String coverMediumUrl;
    public String coverLargeUrl;
    public int photoCount;
    public int localPhotoCount;
    public int cloudPhotoCount;
    public int videoCount;
    public int localVideoCount;
    public int cloudVideoCount;
    public int totalCount;
    public int unseenComments;
    public int unseenItems;
    public boolean itemsLoaded;
    /**
     * Each count below pairs with a setter under another name: auxCount with setLoadedCount,
     * localCount with setChildCount, cloudCount with setItemCount.
     */
    public int auxCount;
    public int extraCount;
    public int localCount;
    public int cloudCount;
    public final ArrayList<MediaItem2> items = new ArrayList<>();
    public final ArrayList<DriveMember> entries = new ArrayList<>();
    /**
     * Long.MIN_VALUE marks "no collection id"; any factory that doesn't read one leaves it here.
     */
    public long collectionId = Long.MIN_VALUE;

    /**
     * Kind 512 with id Long.MIN_VALUE and all counts zero; getMedia has no case for this kind, so
     * it returns null.
     */
    public static MediaItem7 createPlaceholder() {
        MediaItem7 group = new MediaItem7();
        group.kind = 512;
        group.id = Long.MIN_VALUE;
        return group;
    }

    /**
     * Reads a row laid out like DEVICE_FOLDER_FULL_PROJECTION. Example: local 0 photos and 0
     * videos, cloud 5 and 2 gives photoCount 5, videoCount 2, totalCount 7, localCount 0 and
     * cloudCount 7.
     */
    public static MediaItem7 fromAlbumCursor(Cursor cursor) {
        MediaItem7 group = new MediaItem7();
        group.kind = 32;
        group.id = cursor.getLong(0);
        group.name = cursor.getString(1);
        int localPhotos = cursor.getInt(2);
        int localVideos = cursor.getInt(3);
        int cloudPhotos = cursor.getInt(4);
        int cloudVideos = cursor.getInt(5);
        int localTotal = localPhotos + localVideos;
        // Local counts are shown when the folder has local media, cloud counts otherwise.
        boolean hasLocal = localTotal != 0;
        int photos = hasLocal ? localPhotos : cloudPhotos;
        group.photoCount = photos;
        group.localPhotoCount = localPhotos;
        group.cloudPhotoCount = cloudPhotos;
        int videos = hasLocal ? localVideos : cloudVideos;
        group.videoCount = videos;
        group.localVideoCount = localVideos;
        group.cloudVideoCount = cloudVideos;
        group.localCount = localTotal;
        // cloudCount is always the cloud sum and localCount the local sum, whichever side was
        // chosen above. With local 3 and 0 and cloud 10 and 4, totalCount is 3 while cloudCount is
        // 14.
        group.cloudCount = cloudPhotos + cloudVideos;
        group.totalCount = photos + videos;
        group.state = cursor.getInt(6);
        group.itemsLoaded = true;
        return group;
    }

    /**
     * Applies the same local-or-cloud choice as fromAlbumCursor, taking attempts, priority, count
     * and progress as local photos, local videos, cloud photos and cloud videos. It stores only
     * the chosen counts, not the local and cloud split fields.
     */
    public static MediaItem7 fromLocalEntry(TaskRecord taskRecord) {
        MediaItem7 group = new MediaItem7();
        group.kind = 32;
        group.id = taskRecord.getId();
        group.name = taskRecord.getName();
        int localPhotos = taskRecord.getAttempts();
        int localVideos = taskRecord.getPriority();
        int cloudPhotos = taskRecord.getCount();
        int cloudVideos = taskRecord.getProgress();
        // Local counts are shown when the folder has local media, cloud counts otherwise.
        boolean hasLocal = (localPhotos + localVideos) != 0;
        int photos = hasLocal ? localPhotos : cloudPhotos;
        group.photoCount = photos;
        int videos = hasLocal ? localVideos : cloudVideos;
        group.videoCount = videos;
        group.totalCount = photos + videos;
        group.state = taskRecord.getState();
        group.itemsLoaded = true;
        return group;
    }

    /**
     * Only id and name come from the cursor; the counts and variant are the caller's, and
     * totalCount is their sum.
     */
    public static MediaItem7 fromCursorWithCounts(Cursor cursor, int photoCount, int videoCount, int variant) {
        MediaItem7 group = new MediaItem7();
        group.kind = 128;
        group.id = cursor.getLong(0);
        group.name = cursor.getString(1);
        group.photoCount = photoCount;
        group.videoCount = videoCount;
        group.totalCount = photoCount + videoCount;
        group.variant = variant;
        return group;
    }

    /**
     * For kind 8 the whole total becomes photoCount, for kind 16 videoCount. Example: create(7, 8,
     * name, 5) gives photoCount 5 and videoCount 0; any other kind leaves both at zero.
     */
    public static MediaItem7 create(long id, int kind, String name, int totalCount) {
        MediaItem7 group = new MediaItem7();
        group.kind = kind;
        group.id = id;
        group.name = name;
        group.totalCount = totalCount;
        if (kind == 8) {
            group.photoCount = totalCount;
        } else if (kind == 16) {
            group.videoCount = totalCount;
        }
        return group;
    }

    public static MediaItem7 fromFolderCursor(Cursor cursor) {
        MediaItem7 group = new MediaItem7();
        group.kind = 2;
        group.id = cursor.getLong(0);
        group.name = cursor.getString(1);
        group.totalCount = cursor.getInt(2);
        group.photoCount = cursor.getInt(3);
        group.videoCount = cursor.getInt(4);
        group.collectionId = cursor.getLong(5);
        group.state = cursor.getInt(6);
        group.itemsLoaded = true;
        return group;
    }

    /**
     * Same fields as fromFolderCursor, filled from an entry object instead of a cursor row.
     */
    public static MediaItem7 fromFolderEntry(FolderEntry folderEntry) {
        MediaItem7 group = new MediaItem7();
        group.kind = 2;
        group.id = folderEntry.getId();
        group.name = folderEntry.getName();
        group.totalCount = folderEntry.getDepth();
        group.photoCount = folderEntry.getPriority();
        group.videoCount = folderEntry.getCount();
        // Passes Long.MIN_VALUE as the default, the same value collectionId starts with.
        group.collectionId = Defaults3.longOrDefault(folderEntry.getDuration(), Long.MIN_VALUE);
        group.state = folderEntry.getState();
        group.itemsLoaded = true;
        return group;
    }

    /**
     * Expects a row in DRIVE_PROJECTION order; position 11 counts as loaded when it is any nonzero
     * integer.
     */
    public static MediaItem7 fromDriveCursor(Cursor cursor) {
        MediaItem7 group = new MediaItem7();
        group.kind = 1;
        group.id = cursor.getLong(0);
        group.ownerId = cursor.getLong(1);
        group.name = cursor.getString(2);
        group.totalCount = cursor.getInt(3);
        group.inviteKey = cursor.getString(4);
        group.coverMediumUrl = cursor.getString(5);
        group.coverLargeUrl = cursor.getString(6);
        group.photoCount = cursor.getInt(7);
        group.videoCount = cursor.getInt(8);
        group.unseenComments = cursor.getInt(9);
        group.unseenItems = cursor.getInt(10);
        group.itemsLoaded = cursor.getInt(11) != 0;
        group.updatedAt = cursor.getLong(12);
        group.extraData = cursor.getBlob(13);
        return group;
    }

    public static MediaItem7 fromDriveItem(DriveEntry driveEntry) {
        MediaItem7 group = new MediaItem7();
        group.kind = 1;
        group.id = driveEntry.getId();
        group.collectionId = driveEntry.getCollectionId();
        // A missing owner becomes -1, the value hasNoOwner tests for.
        group.ownerId = driveEntry.getOwnerId() != null ? driveEntry.getOwnerId().longValue() : -1L;
        group.name = driveEntry.getName();
        group.totalCount = driveEntry.getTotalCount();
        group.inviteKey = driveEntry.getInviteKey();
        group.coverMediumUrl = driveEntry.getCoverMediumUrl();
        group.coverLargeUrl = driveEntry.getCoverLargeUrl();
        group.photoCount = driveEntry.getPhotoCount();
        group.videoCount = driveEntry.getVideoCount();
        group.unseenComments = driveEntry.getUnseenComments();
        group.unseenItems = driveEntry.getUnseenItems();
        group.itemsLoaded = driveEntry.isItemsLoaded();
        group.updatedAt = driveEntry.getUpdatedAt();
        group.extraData = driveEntry.getExtraData();
        return group;
    }

    /**
     * Kind 1 with id Long.MIN_VALUE and no counts. The cover rectangle is serialized into
     * extraData, which getRawData returns.
     */
    public static MediaItem7 fromAccountCover(PhotoCollection photoCollection, long updatedAt) {
        MediaItem7 group = new MediaItem7();
        group.kind = 1;
        group.id = Long.MIN_VALUE;
        group.ownerId = photoCollection.accountId;
        group.name = photoCollection.label;
        PhotoCollection.CoverImageUrls coverImages = photoCollection.coverImages;
        group.coverMediumUrl = coverImages != null ? coverImages.medium : null;
        group.coverLargeUrl = coverImages != null ? coverImages.large : null;
        group.updatedAt = updatedAt;
        group.extraData = BoundsRect.serialize(photoCollection.getCoverRect());
        return group;
    }

    /**
     * Kind 64 with id Long.MIN_VALUE; the source collection's id goes to collectionId, not id.
     */
    public static MediaItem7 fromCollection(PhotoCollection photoCollection, long updatedAt) {
        MediaItem7 group = new MediaItem7();
        group.kind = 64;
        group.id = Long.MIN_VALUE;
        group.collectionId = photoCollection.collectionId;
        group.name = photoCollection.label;
        group.ownerId = photoCollection.accountId;
        PhotoCollection.CoverImageUrls coverImages = photoCollection.coverImages;
        group.coverMediumUrl = coverImages != null ? coverImages.medium : null;
        group.coverLargeUrl = coverImages != null ? coverImages.large : null;
        group.totalCount = photoCollection.totalCount;
        group.updatedAt = updatedAt;
        group.extraData = BoundsRect.serialize(photoCollection.getCoverRect());
        return group;
    }

    public static MediaItem7 fromLocation(DownloadItem locationEntry) {
        MediaItem7 group = new MediaItem7();
        group.kind = 256;
        group.id = locationEntry.getId();
        group.collectionId = locationEntry.getSize();
        group.name = locationEntry.getLocation();
        group.photoCount = locationEntry.getRotation();
        // Chained assignment: videos and videoCount get the same value, so totalCount is
        // getRotation() plus getMediaType().
        int videos = group.videoCount = locationEntry.getMediaType();
        group.totalCount = group.photoCount + videos;
        group.dateTaken = locationEntry.getDateTaken();
        return group;
    }

    /**
     * Copies the media ids of items in list order; an empty list gives an empty array.
     */
    public long[] getItemIds() {
        int size = items.size();
        long[] ids = new long[size];
        for (int i = 0; i < size; i++) {
            ids[i] = items.get(i).getMediaId();
        }
        return ids;
    }

    public ArrayList<DriveMember> getSubItems() {
        return entries;
    }

    public String getTitle() {
        return name;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getKind() {
        return kind;
    }

    public int getUnseenComments() {
        return unseenComments;
    }

    public int getUnseenItems() {
        return unseenItems;
    }

    public int getLoadedCount() {
        return auxCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    /**
     * True when any of the given bits is set: hasFlag(0x30) holds if either 0x10 or 0x20 is in
     * state.
     */
    public final boolean hasFlag(int flag) {
        return (flag & state) != 0;
    }

    public boolean isDeviceAlbum() {
        return kind == 32 && (state & 0x20) != 0;
    }

    /**
     * Kind 2 reads bit 0x20 and kind 32 reads bit 0x400; every other kind is never shared.
     */
    public boolean isSharedItem() {
        int kind = this.kind;
        if (kind == 2) {
            return (state & 0x20) != 0;
        }
        if (kind != 32) {
            return false;
        }
        return (state & 0x400) != 0;
    }

    public boolean isLoaded() {
        return itemsLoaded;
    }

    public boolean hasNoOwner() {
        return ownerId == -1L;
    }

    /**
     * Only kind 2 can be a favourite, by bit 0x10.
     */
    public boolean isFavorite() {
        if (kind != 2) {
            return false;
        }
        return (state & 0x10) != 0;
    }

    /**
     * Writes cloudCount, the same field fromAlbumCursor fills with cloud photos plus videos.
     */
    public void setItemCount(int cloudCount) {
        this.cloudCount = cloudCount;
    }

    public void setModifiedAt(long endTime) {
        this.endTime = endTime;
    }

    public void setContextMedia(MediaItem2 coverItem) {
        this.coverItem = coverItem;
    }

    public void setSortIndex(int extraCount) {
        this.extraCount = extraCount;
    }

    /**
     * Writes localCount, which getChildCount returns and fromAlbumCursor also fills.
     */
    public void setChildCount(int localCount) {
        this.localCount = localCount;
    }

    public void setLastSyncTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setLoadedCount(int auxCount) {
        this.auxCount = auxCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * Identity is kind and id only; names, counts and collectionId are ignored. For example, two
     * groups from fromCollection both have kind 64 and id Long.MIN_VALUE, so they are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof MediaItem7) {
            MediaItem7 other = (MediaItem7) o;
            return kind == other.kind && id == other.id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal groups hash alike.
        return PrimitiveArrays.hashLongs(kind, id);
    }

    public long getCollectionId() {
        return collectionId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    // Builds the media item for this group's kind once and caches it.
    public MediaItem2 getMedia() {
        // Kinds without a case here (64, 256, 512 or any other) leave cachedMedia null, so each
        // call checks again and returns null.
        if (cachedMedia == null) {
            int kind = this.kind;
            if (kind == 1) {
                // The cover URLs are captured on the first call; changing them later doesn't
                // change the cached item.
                cachedMedia = MediaItem2.newSpecialItem(id, coverMediumUrl, coverLargeUrl);
            } else if (kind == 2) {
                cachedMedia = MediaItem2.createPendingItem(id, variant);
            } else if (kind == 8) {
                // Kinds 8 and 16 differ only in the second argument, 1 or 2.
                cachedMedia = MediaItem2.newLocalItem(id, 1);
            } else if (kind == 16) {
                cachedMedia = MediaItem2.newLocalItem(id, 2);
            } else if (kind == 32) {
                cachedMedia = MediaItem2.createQueuedItem(id, variant);
            } else if (kind == 128) {
                cachedMedia = MediaItem2.createUploadingItem(id, variant);
            }
        }
        return cachedMedia;
    }

    public MediaItem2 getContextMedia() {
        return coverItem;
    }

    public String getCoverLargeUrl() {
        return coverLargeUrl;
    }

    public String getCoverMediumUrl() {
        return coverMediumUrl;
    }

    public byte[] getRawData() {
        return extraData;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public long getId() {
        return id;
    }

    public long getItemId() {
        return id;
    }

    public int getItemCount() {
        return totalCount;
    }

    /** The bytes of the folder's media: the two sums that the device folders loader hands in. */
    public long getTotalSize() {
        // Adds the values last given to setLastSyncTime and setModifiedAt; both start at 0.
        return startTime + endTime;
    }

    /** A drive that only its id, cloud id and name were read for, as the rename sync lists them. */
    public static MediaItem7 fromCursor(MediaItemRecord record) {
        // Only id, collectionId and name are read; ownerId stays 0, not -1, so hasNoOwner returns
        // false for these.
        MediaItem7 group = new MediaItem7();
        group.kind = 1;
        group.id = record.getLong(ColumnSet.ID);
        group.collectionId = record.getLong(ColumnSet.CLOUD_ID);
        group.name = record.getString(ColumnSet.NAME);
        return group;
    }

    public String getInviteKey() {
        return inviteKey;
    }

    public ArrayList<MediaItem2> getChildMedia() {
        return items;
    }

    public int getChildCount() {
        return localCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getLocalPhotoCount() {
        return localPhotoCount;
    }

    public int getLocalVideoCount() {
        return localVideoCount;
    }
}
