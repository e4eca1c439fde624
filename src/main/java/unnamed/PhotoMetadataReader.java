/*
 * Builds an ImageSize summary for a photo URI by parsing its metadata into directories. Each
 * directory is then run through every matching reader in a static registry. readMetadata opens the
 * URI through the content resolver, parses metadata, flags motion photos, and for content URIs
 * adds a StorageEntry directory filled from provider queries for name, size and modification date.
 * The directories flow through Observable chains to ReaderRegistry, whose readers copy dimensions,
 * orientation, dates, make and flash state into one shared builder. Failures at each stage are
 * logged, and the builder keeps whatever was gathered up to that point.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public final class PhotoMetadataReader {
    public static boolean isNonZero(Long value) throws Exception {
        // Unboxes the value, so a null argument throws NullPointerException; the date query uses
        // this to drop a zero date_modified, which would otherwise become the epoch.
        return value != 0;
    }

    public static Long readLong(Cursor cursor) throws Exception {
        // Column 0 is the only projected column in queryDateModified.
        return cursor.getLong(0);
    }

    /**
     * Column indexes follow the projection order in queryNameAndSize: 0 is _display_name and 1 is
     * _size.
     */
    public static Pair2<String, Long> readNameAndSize(Cursor cursor) throws Exception {
        return Pair2.of(
                cursor.getString(0),
                cursor.getLong(1)
        );
    }

    /**
     * Keys 1 and 2 hold name and size, and readStorageEntryDate later reads key 1 back as the
     * name.
     */
    public static void writeNameAndSize(StorageEntry entry, Pair2<String, Long> nameAndSize) throws Exception {
        entry.setEntry(1, (String) nameAndSize.first);
        entry.setEntry(2, (Long) nameAndSize.second);
    }

    public static void logNameSizeError(Uri uri, Throwable error) throws Exception {
        Logger5.warn("PhotoMetadataRetriever", "query(name, size) uri=%s", error, uri);
    }

    /**
     * Key 3 is the slot that readStorageEntryDate reads back as the date.
     */
    public static void writeDate(StorageEntry entry, Date date) throws Exception {
        entry.setEntry(3, date);
    }

    public static void logDateError(Uri uri, Throwable error) throws Exception {
        Logger5.warn("PhotoMetadataRetriever", "query(last_modified) uri=%s", error, uri);
    }

    public static Subscribable<Directory> toMetadataSource(SegmentSink sink) throws Exception {
        return Observable.from(sink.getSource());
    }

    public static Pair2<Directory, DirectoryReader> readDirectoryEntry(Directory directory, DirectoryReader reader) throws Exception {
        return Pair2.of(directory, reader);
    }

    /**
     * Emits one pair for each registered reader whose class the directory is an instance of, so
     * one directory can yield several pairs; an ExifIfd0Directory gets both the orientation and
     * the date-time reader.
     */
    public static Subscribable<Pair2<Directory, DirectoryReader>> readDirectoryEntries(Directory directory) throws Exception {
        return ReaderRegistry.getReadersFor(directory).map(reader ->
                readDirectoryEntry(directory, reader));
    }

    /**
     * An ErrorMessage from one reader is logged and swallowed, so the remaining readers and
     * directories still run.
     */
    public static void readDirectory(ImageSize.Builder builder, Uri uri, Pair2<Directory, DirectoryReader> entry) throws Exception {
        try {
            ((DirectoryReader) entry.second).readInto((Directory) entry.first, builder);
        } catch (ErrorMessage e) {
            Logger5.warn("PhotoMetadataRetriever", "error while reading uri=%s directory=%s", e, uri, entry.first);
        }
    }

    public static QueryResult<Date> queryDateModified(Context context, Uri uri) {
        // date_modified is in seconds, so a value of 1000 becomes Date(1000000 ms), and zero
        // values are filtered out before that conversion.
        return new QueryBuilder(context, uri).projection("date_modified").map(cursor -> readLong(cursor)).filter(value -> isNonZero(value)).map(value -> new Date(value * 1000L));
    }

    public static QueryResult<Pair2<String, Long>> queryNameAndSize(Context context, Uri uri) {
        return new QueryBuilder(context, uri).projection("_display_name", "_size").map(cursor -> readNameAndSize(cursor));
    }

    @NotNull
    public static ImageSize readMetadata(@NonNull Context context, @NonNull Uri uri) {
        ImageSize.Builder builder = new ImageSize.Builder(1);
        AssetFileDescriptor descriptor = null;
        SegmentSink sink = null;

        try {
            descriptor = context.getContentResolver()
                    .openAssetFileDescriptor(uri, "r");
            // A null descriptor ends the call early with the builder in its initial state.
            if (descriptor == null) return builder.build();
            // The stream comes from the descriptor, which the finally block closes right after
            // this block. Parsing must therefore finish here, and the later steps open the URI
            // again through ContentUriSource or File.
            sink = ImageMetadataReader.readMetadata(descriptor.createInputStream(),
                    descriptor.getLength());
        } catch (IOException | AppException e) {
            // Both failure paths return before the sink is used, so none of the later steps run
            // after a failed open or parse.
            Logger5.warn("PhotoMetadataRetriever", "read photo metadata: %s", e, uri);
            return builder.build();
        } finally {
            Utilities.closeFileDescriptorQuietly(descriptor);
        }

        try {
            // Motion-photo detection reads the URI on its own; an IOException there is logged and
            // only leaves flag 8 unset.
            if (RefocusUtils.isMotionPhoto(new ContentUriSource(context, uri))) {
                builder.addFlag(8);
            }
        } catch (IOException e) {
            Logger5.warn("PhotoMetadataRetriever", "read ZTE metadata: %s", e, uri);
        }

        // File URIs get file-level metadata read from the path, content URIs get a StorageEntry
        // built from provider columns, and other schemes get neither.
        if (uri.getScheme().equals("file")) {
            try {
                new FileMetadataReader().read(new File(uri.getPath()), sink);
            } catch (IOException e) {
                Logger5.warn("PhotoMetadataRetriever", "FileMetadataReader uri=%s", e, uri);
            }
        } else if (uri.getScheme().equals("content")) {
            StorageEntry storageEntry = new StorageEntry();

            // Name and size are queried separately from the date, each with its own error logger,
            // so one failing query does not stop the other from filling its keys.
            queryNameAndSize(context, uri)
                    .subscribe(nameAndSize -> writeNameAndSize(storageEntry, nameAndSize),
                            error -> logNameSizeError(uri, error));

            queryDateModified(context, uri).subscribe(date -> writeDate(storageEntry, date),
                    error -> logDateError(uri, error));

            // The entry is added only when at least one key was set, so an empty StorageEntry
            // never reaches the readers.
            if (!(storageEntry.size() == 0)) sink.addDirectory(storageEntry);
        }

        // Flattens the sink into its directories and each directory into (directory, reader)
        // pairs, then applies every pair to the same builder, so several readers can write into
        // one result.
        Observable.just(sink)
                .flatMap(metadata -> toMetadataSource(metadata))
                .flatMap(directory -> readDirectoryEntries(directory))
                .subscribe(entry -> readDirectory(builder,
                        uri,
                        entry
                ));

        return builder.build();
    }

    public static class ReaderRegistry {
        /**
         * Static list filled once in the static initializer and shared by every call. Registration
         * order is the order in which matching readers run, and ExifIfd0Directory and
         * ValueDirectory each have two readers.
         */
        public static final ArrayList<Pair2<Class, DirectoryReader>> readers = new ArrayList<>();

        static {
            registerReader(JpegDirectory.class, (directory, builder) ->
                    readJpegDimensions(directory, builder));
            registerReader(BmpHeaderDirectory.class, (directory, builder) ->
                    readBmpDimensions(directory, builder));
            registerReader(GifHeaderDirectory.class, (directory, builder) ->
                    readGifDimensions(directory, builder));
            registerReader(PngDirectory.class, (directory, builder) ->
                    readPngDimensions(directory, builder));
            registerReader(PsdHeaderDirectory.class, (directory, builder) ->
                    readPsdDimensions(directory, builder));
            registerReader(WebpMetadataDirectory.class, (directory, builder) ->
                    readWebpDimensions(directory, builder));
            registerReader(IcoDirectory.class, (directory, builder) ->
                    readIcoDimensions(directory, builder));
            registerReader(ExifIfd0Directory.class, (directory, builder) ->
                    readOrientation(directory, builder));
            registerReader(ExifIfd0Directory.class, (directory, builder) ->
                    readDateTime(directory, builder));
            registerReader(ExifSubIfdDirectory.class, (directory, builder) ->
                    readDateTimeOriginalAndDigitized(directory, builder));
            registerReader(ValueDirectory.class, (directory, builder) ->
                    readValueDates(directory, builder));
            registerReader(StorageEntry.class, (entry, builder) ->
                    readStorageEntryDate(entry, builder));
            registerReader(ValueDirectory.class, (directory, builder) ->
                    readFlashState(directory, builder));
        }

        /**
         * Every dimension reader marks the result valid and copies two integer tags whose numbers
         * differ by format; here tag 3 becomes the width and tag 2 the height.
         */
        public static void readPsdDimensions(PsdHeaderDirectory directory, ImageSize.Builder builder) throws ErrorMessage {
            int width = directory.getInt(3);
            int height = directory.getInt(2);
            builder.setValid(true);
            builder.setWidth(width);
            builder.setHeight(height);
        }

        public static void readWebpDimensions(WebpMetadataDirectory directory, ImageSize.Builder builder) throws ErrorMessage {
            int width = directory.getInt(2);
            int height = directory.getInt(1);
            builder.setValid(true);
            builder.setWidth(width);
            builder.setHeight(height);
        }

        public static void readIcoDimensions(IcoDirectory directory, ImageSize.Builder builder) throws ErrorMessage {
            int width = directory.getInt(2);
            int height = directory.getInt(3);
            builder.setValid(true);
            builder.setWidth(width);
            builder.setHeight(height);
        }

        public static void readOrientation(ExifIfd0Directory directory, ImageSize.Builder builder) throws ErrorMessage {
            // The value is copied only when the directory contains the tag, and it is narrowed to
            // short.
            if (directory.containsTag(274)) {
                builder.setOrientation((short) directory.getInt(274));
            }
        }

        /**
         * A date is set only if DateParser builds one from the main string and its subsecond
         * string in the device's default time zone; otherwise the builder is left unchanged.
         */
        public static void readDateTime(ExifIfd0Directory directory, ImageSize.Builder builder) throws ErrorMessage {
            Date date = DateParser.toDate(directory.getString(306),
                    directory.getSubsecondString(37520), TimeZone.getDefault());

            if (date != null) {
                builder.setDateValid(true);
                builder.setDate(date.getTime(), -3);
            }
        }

        /**
         * Two dates are parsed in turn and each is passed with its own second argument, 0 and -1.
         * When both parse, both reach the builder, the second after the first.
         */
        public static void readDateTimeOriginalAndDigitized(ExifSubIfdDirectory directory, ImageSize.Builder builder) throws ErrorMessage {
            Date date = DateParser.toDate(directory.getString(36867),
                    directory.getSubsecondString(37521), TimeZone.getDefault());

            if (date != null) {
                builder.setDateValid(true);
                builder.setDate(date.getTime(), 0);
            }

            Date date2 = DateParser.toDate(directory.getString(36868),
                    directory.getSubsecondString(37522), TimeZone.getDefault());

            if (date2 != null) {
                builder.setDateValid(true);
                builder.setDate(date2.getTime(), -1);
            }
        }

        /**
         * The class is stored with the reader so that getReadersFor can match directories by
         * isInstance.
         */
        public static <T extends Directory> void registerReader(Class<T> type, DirectoryReader<T> reader) {
            readers.add(Pair2.of(type, reader));
        }

        @NotNull
        public static <T extends Directory> Observable<DirectoryReader<T>> getReadersFor(@NotNull T directory) {
            return Observable.from(readers)
                    .filter(pair -> matchesReader(directory, pair))
                    .map(ReaderRegistry::getReaderOf);
        }

        public static boolean matchesReader(Directory directory, Pair2 pair) throws Exception {
            // isInstance also matches subclasses of the registered directory class.
            return ((Class) pair.first).isInstance(directory);
        }

        public static DirectoryReader getReaderOf(Pair2 pair) throws Exception {
            return (DirectoryReader) pair.second;
        }

        public static void readJpegDimensions(JpegDirectory directory, ImageSize.Builder builder) throws ErrorMessage {
            int width = directory.getInt(3);
            int height = directory.getInt(1);
            builder.setValid(true);
            builder.setWidth(width);
            builder.setHeight(height);
        }

        public static void readBmpDimensions(BmpHeaderDirectory directory, ImageSize.Builder builder) throws ErrorMessage {
            int width = directory.getInt(2);
            int height = directory.getInt(1);
            builder.setValid(true);
            builder.setWidth(width);
            builder.setHeight(height);
        }

        public static void readValueDates(ValueDirectory directory, ImageSize.Builder builder) throws ErrorMessage {
            // The value is stored as the make unconditionally and then also tried as a date
            // string.
            builder.setMake(directory.getValue());
            Date parseDate = DateParser.parse(directory.getValue(), TimeZone.getDefault());

            if (parseDate != null) {
                builder.setDateValid(true);
                builder.setDate(parseDate.getTime(), -2);
            }
        }

        public static void readStorageEntryDate(StorageEntry entry, ImageSize.Builder builder) throws ErrorMessage {
            // Reads back the keys written in readMetadata: key 1 as the name and key 3 as the
            // date.
            builder.setName(entry.getString(1));
            Date date = entry.getDate(3);

            if (date != null) {
                builder.setDateValid(true);
                builder.setDate(date.getTime(), -1000);
            }
        }

        public static void readFlashState(ValueDirectory directory, ImageSize.Builder builder) throws ErrorMessage {
            // Flag 16 is added only when FlashChecks reports that the flash fired.
            if (FlashChecks.isFlashFired(directory.getValue())) {
                builder.addFlag(16);
            }
        }

        public static void readGifDimensions(GifHeaderDirectory directory, ImageSize.Builder builder) throws ErrorMessage {
            int width = directory.getInt(2);
            int height = directory.getInt(3);
            builder.setValid(true);
            builder.setWidth(width);
            builder.setHeight(height);
        }

        public static void readPngDimensions(PngDirectory directory, ImageSize.Builder builder) throws ErrorMessage {
            int width = directory.getInt(1);
            int height = directory.getInt(2);
            builder.setValid(true);
            builder.setWidth(width);
            builder.setHeight(height);
        }
    }

    public interface DirectoryReader<D extends Directory> {
        void readInto(D d, ImageSize.Builder imageSizeBuilder) throws ErrorMessage;
    }
}
