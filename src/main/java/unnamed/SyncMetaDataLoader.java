/*
 * Loads one media item's details into a FileMetadata for display. loadInBackground clears the has*
 * flags, reads the item row through the metadataColumns projection, then fills basic info, video
 * bitrate, camera fields, drive membership, tags and collection names from the provider. EXIF from
 * the item's file is read last and fills only fields whose flag is still unset after the database
 * values, so database values take precedence. The format methods return "-" for missing or
 * unparsable input and set their matching flag when they produce a value.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import com.brirotix.app.AppLocale;
import com.brirotix.orbic.R;
import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.ProviderContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SyncMetaDataLoader extends MetadataFormatter {
    /**
     * Projection used by loadMediaItem; the MediaItemRecord3 getters read from the row it selects.
     */
    public static final Column[] metadataColumns = { FileIdColumn.ID, FileIdColumn.MIME_TYPE,
            FileIdColumn.FILE_NAME, FileIdColumn.ENCODED_ON,
            FileIdColumn.DURATION, FileIdColumn.WIDTH, FileIdColumn.HEIGHT,
            FileIdColumn.CAMERA_ORIENTATION, FileIdColumn.MEDIA_TYPE, FileIdColumn.BITRATE, FileIdColumn.LATITUDE, FileIdColumn.LONGITUDE, FileIdColumn.FILE_SIZE,
            FileIdColumn.CAMERA_MODEL, FileIdColumn.CAMERA_MANUFACTURER, FileIdColumn.CAMERA_F_NUMBER,
            FileIdColumn.CAMERA_EXP_TIME, FileIdColumn.CAMERA_FOCAL_LENGTH, FileIdColumn.CAMERA_ISO,
            FileIdColumn.CAMERA_FLASH, FileIdColumn.CAMERA_METERING_MODE, FileIdColumn.SUBJECT_DISTANCE,
            FileIdColumn.SOFTWARE, FileIdColumn.CAPTION, FileIdColumn.ADDRESS,
            FileIdColumn.TAGS, FileIdColumn.LOCAL_FILE_PATH };

    /**
     * Long.MIN_VALUE means absent. A missing mediaId yields an empty FileMetadata, and a missing
     * driveId skips the drive-member query.
     */
    public final long mediaId, driveId;

    /**
     * Per-load flags recording which fields already have a value. readExif consults them, and all
     * but hasLocation and hasOrientation feed hasCameraInfo. They persist on the instance, so
     * resetFlags must run at the start of each load.
     */
    public boolean hasLocation = false;
    public boolean hasCameraModel = false;
    public boolean hasSoftware = false;
    public boolean hasExposureTime = false;
    public boolean hasFNumber = false;
    public boolean hasIso = false;
    public boolean hasSubjectDistance = false;
    public boolean hasFocalLength = false;
    public boolean hasFlash = false;
    public boolean hasOrientation = false;
    public boolean hasMeteringMode = false;

    public SyncMetaDataLoader(final Context context, long mediaId, long driveId) {
        super(context);
        this.mediaId = mediaId;
        this.driveId = driveId;
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
        addUri(ProviderContract.TagsContract.CONTENT_URI);
        addUri(MiCollectionItems.CONTENT_URI);
        addUri(MiCollectionUri.CONTENT_URI);
    }

    @Override
    public FileMetadata loadInBackground(FileMetadata prevData, int pageIndex) {
        FileMetadata result = new FileMetadata(mediaId);
        // Returns before resetFlags, so in this case the flags keep the previous load's values.
        if (mediaId == Long.MIN_VALUE) return result;

        // Must come before the fill calls, because each fill sets flags that readExif checks
        // afterwards.
        resetFlags();

        MediaItemRecord3 mediaItemRecord = loadMediaItem();
        // A missing row yields a FileMetadata carrying only the id.
        if (mediaItemRecord == null) return result;

        fillBasicInfo(result, mediaItemRecord);
        fillBitrate(result, mediaItemRecord);
        fillCameraFields(result, mediaItemRecord);
        fillDriveMember(result, mediaItemRecord);
        fillTags(result);
        fillTagNames(result);
        if (!StringUtils.isEmpty(mediaItemRecord.getPath())) {
            try {
                // Runs only when the record has a path. An IOException is logged, and the fields
                // filled so far are still returned.
                readExif(result, mediaItemRecord);
            } catch (IOException e) {
                Logger5.error("SyncMetaDataLoader", "Error parsing exif", e);
            }
        }

        // Location and orientation do not count as camera info.
        result.hasCameraInfo = hasCameraModel || hasSoftware || hasExposureTime || hasFNumber || hasIso
                || hasSubjectDistance || hasFocalLength || hasFlash || hasMeteringMode;

        return result;
    }

    public final MediaItemRecord3 loadMediaItem() {
        Uri u = MediaItemQueries.mediaItemUri(mediaId);

        // Takes the first matching row, or null when none matches.
        return (MediaItemRecord3)new QueryBuilder(getContext(), u)
                .select(new MediaItemRecord2(metadataColumns))
                .map((x) -> new MediaItemRecord3(x))
                .firstOrDefault(null);
    }

    public final void fillCameraFields(FileMetadata result, MediaItemRecord3 mediaItemRecord) {
        fillModel(result, mediaItemRecord);
        // A non-blank artist sets hasSoftware, which counts toward hasCameraInfo.
        if (!isBlank(mediaItemRecord.getArtist())) {
            hasSoftware = true;
            result.hasAuthor = true;
            result.author = mediaItemRecord.getArtist();
        }

        // Each formatter sets its own flag on success, so values found here stop readExif from
        // overwriting them.
        result.exposure = formatExposureRaw(mediaItemRecord.getFolderPath());
        result.aperture = formatFNumberRatio(mediaItemRecord.getCaptionText());
        result.iso = formatIso(mediaItemRecord.getCameraMake());
        result.shutter = formatSubjectDistance(mediaItemRecord.getSubjectText());

        result.focalLength = formatFocalLength(mediaItemRecord.getCameraModel());
        result.flash = formatFlash(mediaItemRecord.getAlbumName());
        result.orientation = formatOrientation(mediaItemRecord.getRotationValue());
        result.meteringMode = formatMeteringMode(mediaItemRecord.getTagsText());
    }

    public final void fillModel(FileMetadata result, MediaItemRecord3 mediaItemRecord) {
        String model = mediaItemRecord.getLocationText();
        // Blank or whitespace strings count as missing. For example, model "xr" with make "m"
        // gives "XR m", model alone gives "XR " with a trailing space, and neither gives the
        // undefined-model string.
        String make = mediaItemRecord.getAlbumText();

        if (!isBlank(model) || !isBlank(make)) {
            hasCameraModel = true;
            String nextValue = "";
            if (!isBlank(model)) {
                nextValue = model.toUpperCase() + " ";
            }
            if (!isBlank(make)) {
                nextValue += make;
            }
            result.location = nextValue;
        } else {
            result.location = getContext().getString(R.string.metadata_camera_model_undefined);
        }
    }

    public final void fillTagIdMap(FileMetadata result) {
        // Skips the query when there are no names. Otherwise it maps each matching normalized
        // collection name to its _id, and a repeated name keeps the last row read.
        if (result.aliases.length == 0) return;
        Cursor c = new QueryBuilder2()
                .whereIn("name", new Object[] { (Object[]) result.aliases })
                .query(getContext(), MiCollectionUri.CONTENT_URI, new String[] { ProviderContract.DelegateContract.normalizeName("name"), "_id" });
        try {
            while (c.moveToNext()) {
                result.tagCounts.put(c.getString(0), c.getLong(1));
            }
        } finally {
            c.close();
        }
    }

    public final void fillTagNames(FileMetadata result) {
        Cursor c = (new QueryBuilder2())
                .query(getContext(), ProviderContract.MediaItemsContract.buildCollectionsUri(mediaId), new String[] { ProviderContract.DelegateContract.normalizeName("name") });
        try {
            // Sized from the cursor count; names keep cursor order.
            List<String> nameList = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                nameList.add(c.getString(0));
            }
            result.aliases = nameList.toArray(new String[nameList.size()]);
        } finally {
            c.close();
        }

        // Runs after aliases are filled, because the id lookup queries by those names.
        fillTagIdMap(result);
    }

    public final void fillBasicInfo(FileMetadata result, MediaItemRecord3 mediaItemRecord) {
        // A getLastAccess value of -1 marks the item as a favorite.
        result.favorite = mediaItemRecord.getLastAccess() == -1L ? true : false;

        result.title = !isBlank(mediaItemRecord.getMimeType())
                ? mediaItemRecord.getMimeType() : mediaItemRecord.getFileName();

        result.hidden = true;
        // Date treats the getSize value as epoch milliseconds.
        result.subtitle = formatDate(new Date(mediaItemRecord.getSize()));

        result.cover = formatFileSize(mediaItemRecord.getFileSize());

        // Dimensions are shown when either side is non-zero, so 0 by 1080 still counts.
        if (mediaItemRecord.getWidth() != 0 || mediaItemRecord.getHeight() != 0) {
            result.shared = true;
            result.description = formatDimensions(mediaItemRecord.getWidth(), mediaItemRecord.getHeight());
        }

        // Both coordinates are required. With either one missing, both become NaN and readExif may
        // supply them.
        hasLocation = mediaItemRecord.getLatitude() != null
                && mediaItemRecord.getLongitude() != null;

        result.latitude = hasLocation ? mediaItemRecord.getLatitude().doubleValue() : Double.NaN;
        result.longitude = hasLocation ? mediaItemRecord.getLongitude().doubleValue() : Double.NaN;

        result.mimeType = mediaItemRecord.getPath();
    }

    public final void fillTags(FileMetadata result) {
        Cursor c = new QueryBuilder2()
                .query(getContext(), ProviderContract.MediaItemsContract.buildTagsUri(mediaId), new String[] { "tag_name" });
        try {
            List<String> tagNameList = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                tagNameList.add(c.getString(0));
            }
            result.keywords = tagNameList.toArray(new String[tagNameList.size()]);

        } finally {
            c.close();
        }
    }

    public final void fillDriveMember(FileMetadata result, MediaItemRecord3 mediaItemRecord) {
        // Without a drive there is no member to look up.
        if (driveId == Long.MIN_VALUE) return;

        // Matches the member in this drive whose user id equals the record's getLastAccess value.
        // Only the first row is used, and a null avatar id becomes an empty path.
        Cursor c = new QueryBuilder2()
                .whereEquals("mi_drive_member_mi_drive_id", driveId)
                .whereEquals("mi_drive_member_user_id", mediaItemRecord.getLastAccess())
                .query(getContext(), ProviderContract.MiDriveMembersContract.CONTENT_URI, DriveMember.COLUMN_NAMES);
        try {
            if (c.moveToNext()) {
                DriveMember mDriveMember = DriveMember.fromCursor(c);
                result.pinned = true;
                result.tag = mDriveMember.getDisplayName();
                result.modifiedTime = mDriveMember.getUserId();
                result.path = java.util.Objects.toString(mDriveMember.getAvatarFileId(), "");
            }
        } finally {
            c.close();
        }
    }

    public final void fillBitrate(FileMetadata result, MediaItemRecord3 mediaItemRecord) {
        // 2 = video
        result.video = mediaItemRecord.getOrientation() == 2;

        if (result.video == true) {
            // Duration is formatted for every video, but bitrate only when getLastModified is
            // non-zero.
            result.duration = formatDuration(mediaItemRecord.getDuration());

            if (mediaItemRecord.getLastModified() != 0) {
                result.offline = true;
                result.parentItem = formatBitrate(mediaItemRecord.getLastModified());
            }
        }
    }


    public final void resetFlags() {
        hasLocation = false;
        hasCameraModel = false;
        hasSoftware = false;
        hasExposureTime = false;
        hasFNumber = false;
        hasIso = false;
        hasSubjectDistance = false;
        hasFocalLength = false;
        hasFlash = false;
        hasOrientation = false;
        hasMeteringMode = false;
    }

    public final void readExif(FileMetadata result, MediaItemRecord3 mediaItemRecord) throws IOException {
        ExifHelper ei = new ExifHelper(mediaItemRecord.getPath());
        // Each block below runs only when the database left that field unset, so EXIF never
        // replaces a database value.
        if (!hasLocation) {
            double[] latLong = ei.getLatLong();
            if (latLong != null) {
                result.latitude = latLong[0];
                result.longitude = latLong[1];
                hasLocation = true;
            }
        }

        if (!hasCameraModel) {
            // The order differs from fillModel: here the manufacturer is upper-cased and comes
            // first, so Make "abc" with Model "X1" gives "ABC X1".
            String manufacturer = ei.getAttribute("Make");
            String model = ei.getAttribute("Model");

            if (!StringUtils.isEmpty(manufacturer) || !StringUtils.isEmpty(model)) {
                hasCameraModel = true;
                String nextValue = "";
                if (!StringUtils.isEmpty(manufacturer)) {
                    nextValue = manufacturer.toUpperCase() + " ";
                }
                if (!StringUtils.isEmpty(model)) {
                    nextValue += model;
                }
                result.location = nextValue;
            }
        }

        if (!hasExposureTime) {
            String expTime = ei.getAttribute("ExposureTime");
            // Assigned even when the EXIF tag is absent, in which case the field becomes "-".
            result.exposure = formatExposureTime(expTime);
        }

        if (!hasFNumber) {
            String fNumber = ei.getAttribute("FNumber");
            result.aperture = formatFNumber(fNumber);
        }

        if (!hasIso) {
            String isoStr = ei.getAttribute("PhotographicSensitivity");
            result.iso = formatIso(isoStr);
        }

        if (!hasFocalLength) {
            String focalLength = ei.getAttribute("FocalLength");
            result.focalLength = formatFocalLength(focalLength);
        }

        if (!hasFlash) {
            String flash = ei.getAttribute("Flash");
            result.flash = formatFlash(flash);
        }

        if (!hasOrientation) {
            String orientationStr = ei.getAttribute("Orientation");
            if (orientationStr != null) {
                // Only a present tag replaces the field, and the parsed value goes through the
                // same 0 to 8 check.
                int orientation = Integer.valueOf(orientationStr);
                result.orientation = formatOrientation(orientation);
            }
        }

        if (!hasMeteringMode) {
            String meteringMode = ei.getAttribute("MeteringMode");
            result.meteringMode = formatMeteringMode(meteringMode);
        }
    }

    public final String formatExposureRaw(String value) {
        if (!isBlank(value)) {
            hasExposureTime = true;
            // Inserts the raw text into the exposure string resource without parsing it.
            return getContext().getString(R.string.metadata_camera_exp_time, value);
        } else {
            return "-";
        }
    }

    public final String formatExposureTime(String value) {
        if (!isBlank(value)) {
            hasExposureTime = true;
            try {
                double exposureTime = Double.parseDouble(value);
                String formattedValue;
                // Values above one second print as decimals with up to three places, so 2.5 gives
                // 2.5. Shorter times become a reciprocal, so 0.004 gives 1/250.
                if (exposureTime > 1.0) {
                    formattedValue = AppLocale
                            .getDecimalFormatForPattern(getContext(), "#.###")
                            .format(exposureTime);
                } else {
                    formattedValue = "1/" + Math.round(1 / exposureTime);
                }
                return getContext()
                        .getString(R.string.metadata_camera_exp_time, formattedValue);
            } catch (NumberFormatException nfe) {
                return "-";
            }
        } else {
            return "-";
        }
    }

    public final String formatFNumberRatio(String value) {
        if (value == null) {
            return "-";
        }

        // Expects a rational num/denom, so "28/10" gives 2.8 in the f-number format. Text without
        // exactly one slash, such as "5.6", gives "-".
        String[] tokens = value.split("/");
        if (tokens.length != 2) {
            return "-";
        }

        try {
            double num = Double.parseDouble(tokens[0]);
            double denom = Double.parseDouble(tokens[1]);

            // The flag is set only after both parts parse.
            hasFNumber = true;
            return AppLocale.getDecimalFormat(getContext(), R.string.metadata_camera_f_number).format(num / denom);
        } catch (NumberFormatException ex) {
            return "-";
        }
    }

    public final String formatFNumber(String value) {
        // Only null is rejected up front; blank text fails parsing and returns "-".
        if (value == null) {
            return "-";
        }
        try {
            double apertureValue = Double.parseDouble(value);
            hasFNumber = true;
            return AppLocale.getDecimalFormat(getContext(), R.string.metadata_camera_f_number)
                    .format(apertureValue);
        } catch (NumberFormatException nfe) {
            return "-";
        }

    }

    public final String formatIso(String value) {
        // Returned as given; only blank text is rejected.
        if (!isBlank(value)) {
            hasIso = true;
            return value;
        } else {
            return "-";
        }
    }

    public final String formatSubjectDistance(String value) {
        if (!isBlank(value)) {
            hasSubjectDistance = true;
            return value;
        } else {
            return "-";
        }
    }

    public final String formatFocalLength(String value) {
        if (value == null) {
            return "-";
        }

        // Uses the same rational form as the f-number, so "4150/1000" gives 4.15 in the
        // focal-length format.
        String[] tokens = value.split("/");
        if (tokens.length != 2) {
            return "-";
        }

        try {
            double num = Double.parseDouble(tokens[0]);
            double denom = Double.parseDouble(tokens[1]);

            hasFocalLength = true;
            return AppLocale.getDecimalFormat(getContext(), R.string.metadata_camera_focal_length).format(num / denom);
        } catch (NumberFormatException ex) {
            return "-";
        }
    }

    public final String formatFlash(String value) {
        if (value == null) {
            return "-";
        }
        try {
            int flashValue = Integer.valueOf(value);
            hasFlash = true;
            // Only bit 0 decides: 25 (binary 11001) reads as fired, and 16 as did not fire.
            if ((flashValue & 0x01) != 0) {
                return getContext().getString(R.string.metadata_camera_flash_fired);
            } else {
                return getContext().getString(R.string.metadata_camera_flash_did_not_fire);
            }
        } catch (NumberFormatException nfe) {
        }
        return "-";
    }

    public final String formatMeteringMode(String value) {
        if (value == null) {
            return "-";
        }
        try {
            int modeValue = Integer.valueOf(value);
            Resources res = getContext().getResources();
            String[] modes = res.getStringArray(R.array.metadata_camera_metering_modes);
            hasMeteringMode = true;
            // Codes at or past the array end map to its last entry; with seven entries, 255 gives
            // index 6.
            return modes[(modeValue >= modes.length) ? modes.length - 1 : modeValue];
        } catch (NumberFormatException nfe) {
        }
        return "-";
    }

    public final String formatOrientation(int valueObj) {
        if (isValidOrientation(valueObj)) {
            hasOrientation = true;
            // A valid code gives portrait when ImageUtil reports a transposed orientation, and
            // landscape otherwise.
            return ImageUtil.isTransposedOrientation(valueObj)
                    ? getContext().getString(R.string.metadata_camera_orientation_portrait)
                    : getContext().getString(R.string.metadata_camera_orientation_landscape);
        } else {
            return "-";
        }
    }

    public final boolean isBlank(String value) {
        // Whitespace-only text also counts as blank.
        return value == null || value.trim().length() == 0;
    }

    // EXIF orientation values range from 0 (undefined) to 8
    public final boolean isValidOrientation(int value) {
        return value >= 0
                && value <= 8;
    }

}
