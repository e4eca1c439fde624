/*
 * Builds display metadata for one URI in a background load: title, size, date and dimensions,
 * formatted with the inherited formatter methods. File URIs are read from the file system and
 * other URIs from single MediaStore columns, with failing queries ignored. Photo info from the
 * decoder client supplies the date taken and the dimensions, and a date taken there wins over file
 * or MediaStore dates.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

public final class UriMetadataProvider extends MetadataFormatter {

    public final DecoderClient metadataSource;
    public final Uri uri;

    public UriMetadataProvider(Context context, DecoderClient metadataSource, Uri uri) {
        super(context);

        this.metadataSource = metadataSource;
        this.uri = uri;
    }

    public final String getDataPath() throws Exception {
        return new QueryBuilder(getContext(), uri).queryString(SqlExpression.rawSql(MediaStore.MediaColumns.DATA));
    }

    public final Long getDateAdded() throws Exception {
        return new QueryBuilder(getContext(), uri).queryLong(SqlExpression.rawSql(MediaStore.MediaColumns.DATE_ADDED));
    }

    public final String getDisplayName() throws Exception {
        return new QueryBuilder(getContext(), uri).queryString(SqlExpression.rawSql(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    public final Long getSize() throws Exception {
        return new QueryBuilder(getContext(), uri).queryLong(SqlExpression.rawSql(MediaStore.MediaColumns.SIZE));
    }

    @Override
    public FileMetadata loadInBackground(FileMetadata metadata, int flags) {
        // cover receives the formatted size, subtitle the date, description the dimensions and
        // mimeType the path; hidden records that a date was set and shared that dimensions were.
        FileMetadata item = new FileMetadata(Long.MIN_VALUE);
        item.starred = false;

        boolean isFileUri = ContentResolver.SCHEME_FILE.equals(uri.getScheme());
        if (isFileUri) {
            item.title = uri.getLastPathSegment();
            item.cover = formatFileSize(new File(uri.getPath()).length());
        } else
            fillFromDisplayColumns(item);

        ImageSize exifMetadata = this.metadataSource.getPhotoInfo(uri);
        if (exifMetadata != null) {
            // Setting hidden here means the file or MediaStore date is used only when no date
            // taken was found.
            if (exifMetadata.hasDateTaken()) {
                item.hidden = true;
                item.subtitle = formatDate(new Date(exifMetadata.getDateTaken()));
            }

            if (exifMetadata.hasDimensions()) {
                item.shared = true;
                item.description = formatDimensions(exifMetadata.getWidth(), exifMetadata.getHeight());
            }
        }

        if (isFileUri) {
            item.mimeType = uri.getPath();

            if (!item.hidden) {
                long fileLastModified = new File(uri.getPath()).lastModified();
                // File.lastModified returns 0 for a missing or unreadable file, and the date then
                // stays empty.
                if (fileLastModified != 0) {
                    item.hidden = true;
                    item.subtitle = formatDate(new Date(fileLastModified));
                }
            }
        } else
            fillFromMediaStoreDate(item);

        // The title falls back first to the file name of the stored path, then to the last URI
        // segment.
        if (StringUtils.isEmpty(item.title) && !StringUtils.isEmpty(item.mimeType))
            item.title = new File(item.mimeType).getName();

        if (StringUtils.isEmpty(item.title))
            item.title = uri.getLastPathSegment();

        // For content URIs whose size column gave nothing, the size comes from an opened
        // descriptor. Open failures are ignored, and getLength can report -1 (UNKNOWN_LENGTH).
        if (!isFileUri && item.cover == null) {
            AssetFileDescriptor descriptor = null;
            try {
                descriptor = getContext().getContentResolver().openAssetFileDescriptor(uri, "r");
                if (descriptor != null)
                    item.cover = formatFileSize(descriptor.getLength());
            } catch (FileNotFoundException | SecurityException | IllegalStateException e) {
                // Ignore
            } finally {
                Utilities.closeFileDescriptorQuietly(descriptor);
            }
        }

        return item;
    }

    public final void fillFromMediaStoreDate(FileMetadata item) {
        // onErrorComplete makes a failing query produce no value instead of throwing; dateAdded
        // then defaults to 0, which the later check treats as no date.
        String path = SettingsSource.fromCallable(this::getDataPath).onErrorComplete().blockingGet();
        long dateAdded = SettingsSource.fromCallable(this::getDateAdded).onErrorComplete().defaultIfEmpty(0L).blockingGet();

        if (!StringUtils.isEmpty(path))
            item.mimeType = path;

        if (!item.hidden && dateAdded != 0) {
            item.hidden = true;
            // DATE_ADDED holds seconds, while Date expects milliseconds; e.g. 1000 becomes
            // 1,000,000 ms.
            item.subtitle = formatDate(new Date(dateAdded * 1000L));
        }
    }

    public final void fillFromDisplayColumns(FileMetadata item) {
        String name = SettingsSource.fromCallable(this::getDisplayName).onErrorComplete().blockingGet();
        // The size defaults to -1 so that a missing or failed value is kept apart from a real
        // 0-byte size, which is still formatted.
        long size = SettingsSource.fromCallable(this::getSize).onErrorComplete().defaultIfEmpty(-1L).blockingGet();


        if (!StringUtils.isEmpty(name))
            item.title = name;

        if (size >= 0)
            item.cover = formatFileSize(size);
    }

}
