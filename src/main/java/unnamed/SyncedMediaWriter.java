/*
 * Copies a MediaItem5 into a MediaItemRecord3, merging with the existing ItemRecord when one is
 * passed. A lite writer binds a reduced column set with no trailing columns, while a full writer
 * also fills the size, timing, location, image and stream URL and camera columns. bindItem builds
 * a state bit set and lets item values override existing ones only when the item has them. It
 * records in a fields bit set which groups came from the item, and the status it writes merges
 * those bits with the existing status.
 */
package unnamed;

import android.text.TextUtils;

public final class SyncedMediaWriter implements ItemBinder<MediaItem5> {
    /**
     * Maps item account ids through normalizeId; a result of -1 is what lets the favorite bit be
     * set.
     */
    public final SyncContext accountIds;
    public final boolean lite;

    public SyncedMediaWriter(SyncContext syncContext, boolean lite) {
        this.accountIds = syncContext;
        this.lite = lite;
    }

    @Override
    public Column[] getLeadingTypes() {
        // The lite list is the first thirteen entries of the full list, in the same order: the
        // columns that bindItem writes in each mode.
        if (this.lite) {
            return new Column[]{FileIdColumn.STATE, FileIdColumn.CLOUD_ID, FileIdColumn.IS_LOADED, FileIdColumn.OWNER_ID, FileIdColumn.MEDIA_TYPE, FileIdColumn.SUB_TYPE, FileIdColumn.ENCODED_ON, FileIdColumn.MODIFIED_ON, FileIdColumn.UPLOADED_ON, FileIdColumn.FILE_NAME, FileIdColumn.FILE_SIZE, FileIdColumn.FILE_HASH, FileIdColumn.CLOUD_METADATA};
        }
        return new Column[]{FileIdColumn.STATE, FileIdColumn.CLOUD_ID, FileIdColumn.IS_LOADED, FileIdColumn.OWNER_ID, FileIdColumn.MEDIA_TYPE, FileIdColumn.SUB_TYPE, FileIdColumn.ENCODED_ON, FileIdColumn.MODIFIED_ON, FileIdColumn.UPLOADED_ON, FileIdColumn.FILE_NAME, FileIdColumn.FILE_SIZE, FileIdColumn.FILE_HASH, FileIdColumn.CLOUD_METADATA, FileIdColumn.HIDDEN, FileIdColumn.CAPTION, FileIdColumn.WIDTH, FileIdColumn.HEIGHT, FileIdColumn.DURATION, FileIdColumn.BITRATE, FileIdColumn.LATITUDE, FileIdColumn.LONGITUDE, FileIdColumn.THUMBNAIL_MEDIUM_URL, FileIdColumn.THUMBNAIL_LARGE_URL, FileIdColumn.THUMBNAIL_X_LARGE_URL, FileIdColumn.VERSION, FileIdColumn.ADAPTIVE_HLS_STREAM_URL, FileIdColumn.HLS_STREAM_URL, FileIdColumn.DASH_STREAM_URL, FileIdColumn.CAMERA_MODEL, FileIdColumn.CAMERA_MANUFACTURER, FileIdColumn.CAMERA_LENS, FileIdColumn.CAMERA_EXP_TIME, FileIdColumn.CAMERA_F_NUMBER, FileIdColumn.CAMERA_WHITE_BALANCE, FileIdColumn.CAMERA_ISO, FileIdColumn.CAMERA_FOCAL_LENGTH, FileIdColumn.CAMERA_FLASH, FileIdColumn.CAMERA_ORIENTATION, FileIdColumn.CAMERA_METERING_MODE};
    }

    @Override
    public Column[] getTrailingTypes() {
        if (this.lite) {
            return new Column[0];
        }
        return new Column[]{FileIdColumn.SYNC_FLAGS, FileIdColumn.SYNC_CAPTION};
    }

    @Override
    public void bindItem(MediaItemRecord3 record, MediaItem5 item, ItemRecord existing) {
        int fields;
        long duration;
        Double latitude;
        Double longitude;
        String caption;
        int mask;
        // With no existing record, state starts at 2 and localChanges at 0, so both override
        // checks below run in full mode.
        int state = existing != null ? existing.getState() : 2;
        int localChanges = existing != null ? existing.getLocalChanges() : 0;
        // Bit 128 is left as stored while flag bit 2 of localChanges is set; otherwise it is set
        // only for a favorite item whose account id normalizes to -1, and cleared in every other
        // case.
        if (!this.lite && !FlagBits.isFlagBit2Set(localChanges)) {
            if (!item.favorite || this.accountIds.normalizeId(item.accountId) != -1) {
                state &= -129;
            } else {
                state |= 128;
            }
        }
        // Bit 65536 follows isRecentlyDeleted in both modes and ignores localChanges.
        if (item.isRecentlyDeleted) {
            state |= 65536;
        } else {
            state &= -65537;
        }
        // Bit 8192 follows the item's hidden value unless flag bit 32 of localChanges is set.
        if (!this.lite && !FlagBits.isFlagBit32Set(localChanges)) {
            if (MediaItem5.HiddenValue.isHidden(item.hidden)) {
                state |= 8192;
            } else {
                state &= -8193;
            }
        }
        boolean useItemSize = true;
        boolean favorite = false;
        // Bit 1 is always set on the written state.
        record.setState(state | 1);
        record.setParentId(item.fileId);
        // True in full mode; in lite mode only when an existing record reports isLoaded.
        if (!this.lite || (existing != null && existing.isLoaded())) {
            favorite = true;
        }
        record.setFavorite(favorite);
        record.setLastAccess(this.accountIds.normalizeId(item.accountId));
        int mediaType = item.getMediaType();
        // An item media type of 0 falls back to the existing record's, when there is one.
        if (existing != null && mediaType == 0) {
            mediaType = existing.getMediaType();
        }
        int subtype = existing != null ? existing.getColorSpace() : 0;
        // For media type 1, subtype 4 is kept in line with the file name: a name matching the mpo
        // extension forces 4, and a stored 4 on a name that does not match drops to 0.
        boolean isMpo = mediaType == 1 && Utilities.matchesExtension(item.name, "mpo");
        if (mediaType == 1) {
            if (subtype == 4 && !isMpo) {
                subtype = 0;
            } else if (subtype != 4 && isMpo) {
                subtype = 4;
            }
        }
        // Bit 64 marks an item-supplied subtype; an mpo name sets it too, even when the subtype
        // came from the existing record.
        if (item.getMediaSubtype() != 0) {
            subtype = item.getMediaSubtype();
            fields = 64;
        } else {
            fields = isMpo ? 64 : 0;
        }
        record.setOrientation(mediaType);
        record.setColorSpace(subtype);
        long encodedOn = existing != null ? existing.getEncodedOn() : 0L;
        long itemEncodedOn = item.encodedOn;
        // Nonzero item values override the existing ones; encoded-on sets bit 2, uploaded-on sets
        // no bit.
        if (itemEncodedOn != 0) {
            encodedOn = itemEncodedOn;
            fields |= 2;
        }
        record.setSizeBytes(encodedOn);
        long modifiedOn = item.modifiedOn;
        // Zero leaves the record's modified time untouched.
        if (modifiedOn != 0) {
            record.setModifiedTime(modifiedOn);
        }
        long uploadedOn = existing != null ? existing.getUploadedOn() : 0L;
        long itemUploadedOn = item.uploadedOn;
        if (itemUploadedOn != 0) {
            uploadedOn = itemUploadedOn;
        }
        record.setSyncTime(uploadedOn);
        String fileName = existing != null ? existing.getFileName() : null;
        if (!TextUtils.isEmpty(item.name)) {
            fileName = item.name;
        }
        record.setFileName(fileName);
        long byteCount = existing != null ? existing.getByteCount() : 0L;
        String md5 = existing != null ? existing.getMd5() : null;
        // Hash and byte count are taken from the item together, only when its hash is non-empty,
        // so a size never pairs with another file's hash.
        if (!TextUtils.isEmpty(item.md5)) {
            long itemByteCount = item.byteCount;
            md5 = item.md5;
            byteCount = itemByteCount;
        }
        record.setFileSize(byteCount);
        record.setDescriptionText(md5);
        if (this.lite) {
            // 66 is bits 2 and 64, the only item bits lite mode can set.
            mask = 66;
        } else {
            record.setHidden(false);
            // A caption already on the existing record wins over the item's.
            if (existing != null && existing.hasCaption()) {
                caption = existing.getCaption();
            } else {
                caption = item.caption;
            }
            record.setMimeType(caption);
            MediaItem5.FileAttributes fileAttributes = item.fileAttributes;
            int width = (fileAttributes == null || fileAttributes.width == null) ? 0 : fileAttributes.width;
            int height = (fileAttributes == null || fileAttributes.height == null) ? 0 : fileAttributes.height;
            // A rotation of 90 or 270 degrees, either sign, swaps the dimensions: 4000x3000 with
            // rotate -90 becomes width 3000, height 4000.
            if (fileAttributes != null && Math.abs(fileAttributes.rotate) % 180 == 90) {
                int swapped = height;
                height = width;
                width = swapped;
            }
            // Item dimensions are used, with bit 1, unless an existing record is present and
            // either dimension is 0 or less; with no existing record they are used even when 0.
            if (existing != null && (width <= 0 || height <= 0)) {
                useItemSize = false;
            }
            if (useItemSize) {
                fields |= 1;
            }
            record.setWidth(useItemSize ? width : existing.getWidth());
            record.setHeight(useItemSize ? height : existing.getHeight());
            if (existing != null) {
                duration = existing.getDuration();
            } else {
                duration = 0;
            }
            long bitrate = existing != null ? existing.getBitrate() : 0L;
            if (existing != null) {
                latitude = existing.getLatitude();
            } else {
                latitude = null;
            }
            if (existing != null) {
                longitude = existing.getLongitude();
            } else {
                longitude = null;
            }
            if (fileAttributes != null) {
                // Bits 4 and 8 mark an item-supplied duration and bitrate.
                Double attrDuration = fileAttributes.duration;
                if (attrDuration != null) {
                    fields |= 4;
                    // Seconds to milliseconds, truncated: 12.3456 becomes 12345.
                    duration = (long) (attrDuration.doubleValue() * 1000.0d);
                }
                Long attrBitrate = fileAttributes.bitrate;
                if (attrBitrate != null) {
                    fields |= 8;
                    bitrate = attrBitrate.longValue();
                }
                Double attrLatitude = fileAttributes.locationLatitude;
                // Location is replaced, with bit 16, only when both coordinates are present.
                if (attrLatitude != null) {
                    Double attrLongitude = fileAttributes.locationLongitude;
                    if (attrLongitude != null) {
                        fields |= 16;
                        latitude = attrLatitude;
                        longitude = attrLongitude;
                    }
                }
            }
            record.setDuration(duration);
            record.setLastModified(bitrate);
            record.setLatitude(latitude);
            record.setLongitude(longitude);
            MediaItem5.ImageUrls imageUrls = item.imageUrls;
            MediaItem5.ImageUrl imageUrl = imageUrls != null ? imageUrls.medium : null;
            record.setDeviceId(imageUrl != null ? imageUrl.url : null);
            MediaItem5.ImageUrl imageUrl2 = imageUrls != null ? imageUrls.large : null;
            record.setHash(imageUrl2 != null ? imageUrl2.url : null);
            MediaItem5.ImageUrl imageUrl3 = imageUrls != null ? imageUrls.xlarge : null;
            record.setSourceUri(imageUrl3 != null ? imageUrl3.url : null);
            MediaItem5.StreamingUrls streamingUrls = item.streaming;
            record.setVersion(item.getVersion());
            record.setThumbnailPath(streamingUrls != null ? streamingUrls.adaptive : null);
            record.setEncoding(streamingUrls != null ? streamingUrls.hls : null);
            record.setNote(streamingUrls != null ? streamingUrls.mpeg_dash : null);
            // Bit 32 marks present file attributes; the camera values below are always
            // overwritten, becoming null when attributes are absent.
            if (fileAttributes != null) {
                fields |= 32;
            }
            record.setAlbum(fileAttributes != null ? fileAttributes.model : null);
            record.setLocation(fileAttributes != null ? fileAttributes.manufacturer : null);
            record.setArtist(fileAttributes != null ? fileAttributes.lens : null);
            record.setFolderPath(fileAttributes != null ? fileAttributes.expTime : null);
            record.setCaption(fileAttributes != null ? fileAttributes.fNumber : null);
            record.setSubject(null);
            record.setCameraMake(fileAttributes != null ? fileAttributes.iso : null);
            record.setCameraModel(fileAttributes != null ? fileAttributes.focalLength : null);
            record.setAlbumName(fileAttributes != null ? fileAttributes.flash : null);
            record.setRotation(fileAttributes != null ? fileAttributes.rotate : 0);
            record.setTags(fileAttributes != null ? fileAttributes.meteringMode : null);
            // 127 covers bits 1 through 64.
            mask = 127;
        }
        // Bits inside the mask come from the item, the rest keep the existing record's status
        record.setStatus((fields & mask) | ((mask ^ (-1)) & (existing != null ? existing.getStatus() : 0)));
    }
}
