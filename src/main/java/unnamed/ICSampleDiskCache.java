/*
 * Stores bitmap samples of media items as files in an "ic-samples" cache folder, with one database
 * record per file. A writer first fills a uniquely numbered temp file. storeSample checks that the
 * file decodes, names it after the key and pixel size, renames it into place and inserts a record.
 * get loads the records for a key, picks one that fits the requested size, decodes it with
 * subsampling, and drops the record if decoding fails. Hit, miss and put counts and per-phase
 * timings accumulate in one Stats object that getStats exposes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ICSampleDiskCache {
    /**
     * Gives each temp file a distinct number, so writers sharing this instance never share a temp
     * path; the count restarts with every new instance.
     */
    public final AtomicInteger tmpCounter = new AtomicInteger();
    public final File cacheFolder;
    public final CacheFileInfoDao dao;
    public final Stats stats = new Stats();
    public final Clock3 clock = new Clock3();

    public ICSampleDiskCache(CacheContext mimManager) {
        this.dao = new CacheFileInfoDao(mimManager.getSecondaryReadDatabase());
        this.cacheFolder = new File(mimManager.getCacheDir(), "ic-samples");
    }

    public KeyValueBuilder getStats() {
        return stats.toInfoMap();
    }

    /**
     * @return decoded bitmap of the best matching entry for given {@code size},
     * or {@code null} if no entry is found or decoding fails
     */
    public RefCountedBitmap get(TextSource sourceMediaItem, Dimensions2 size) {

        CacheFileInfo info = findEntry(sourceMediaItem, size);

        if (info == null) {
            Stats.missCount(stats).incrementAndGet();
            return null;
        }

        // The decode uses an inSampleSize computed from the stored size, so the returned bitmap
        // can be smaller than the stored file.
        RefCountedBitmap bitmap = decodeForTarget(size, info);

        if (bitmap == null) {
            // A record whose file no longer decodes is deleted so later lookups stop picking it;
            // only the record is removed here, and the file is left in place.
            dao.deleteFileInfo(info);
            Stats.missCount(stats).incrementAndGet();
            return null;
        }

        Bitmap raw = bitmap.getBitmap();
        if (raw.getWidth() != info.getWidth() || raw.getHeight() != info.getHeight()) {
            // stored size does not match the decoded bitmap, store it again
            putBitmap(sourceMediaItem, raw);
        }

        // This counts as a hit even when the sizes differed and the sample was stored again.
        Stats.hitCount(stats).incrementAndGet();

        return bitmap;
    }

    public CacheFileInfo findEntry(TextSource sourceMediaItem, Dimensions2 size) {

        // A null key source or size returns null without throwing; the log reports only whether
        // dao is null, plus the key source.
        if (dao == null || sourceMediaItem == null || size == null) {
            Logger5.error("ICSampleDiskCache", "illegal state: dao is null - %s, required key - %s",
                    dao == null,
                    sourceMediaItem);
            return null;
        }

        String cacheKey = sourceMediaItem.getKey();
        List<CacheFileInfo> entries = dao.selectFileInfosByKey2(cacheKey);

        return pickBestEntry(size, entries);
    }

    /**
     * Returns the first entry, in list order, whose width and height the requested size accepts
     * through fits. If none fits it returns the last entry, and null only for an empty list.
     * Example: for entries 100x100 then 400x300 where only the second fits, the second is
     * returned.
     */
    public final CacheFileInfo pickBestEntry(Dimensions2 size, List<CacheFileInfo> found) {
        if (found.size() == 0) {
            return null;
        }

        for (CacheFileInfo sfi : found) {
            if (size.fits(sfi.getWidth(), sfi.getHeight())) {
                return sfi;
            }
        }

        // fall back to the last entry otherwise
        return found.get(found.size() - 1);
    }

    public final File fileFor(CacheFileInfo info) {
        return new File(cacheFolder, info.getFileName());
    }

    public final File tmpFile() {
        return new File(cacheFolder, "._tmp_" + tmpCounter.incrementAndGet());
    }

    public void putBitmap(TextSource sourceMediaItem, Bitmap bitmap) {
        // Writes the bitmap as JPEG and records it as THUMB; the recorded size is read back from
        // the written file, not taken from the bitmap.
        storeSample(sourceMediaItem, tmp -> writeJpeg(bitmap, tmp), ImageSize2.THUMB);
    }

    public RefCountedBitmap putAndDecode(TextSource sourceMediaItem,
                                         ImageWriter writer,
                                         ImageSize2 imageSize) {

        // Returns null when storing fails; otherwise it decodes the whole stored file with default
        // options and no subsampling.
        CacheFileInfo fileInfo = storeSample(sourceMediaItem, writer, imageSize);

        if (fileInfo == null) {
            return null;
        }

        return decodeSample(fileInfo, ImageUtil.createDecodeOptions());
    }

    public final CacheFileInfo newFileInfo(
            String cacheKey,
            int sampleWidth,
            int sampleHeight,
            File cacheFile,
            ImageSize2 imageSize
    ) {
        CacheFileInfo info = new CacheFileInfo();
        info.setSubfolder("");
        info.setItemId(cacheKey);
        info.setWidth(sampleWidth);
        info.setHeight(sampleHeight);
        info.setCloudType(imageSize);
        // The create and last-use times both get the current wall-clock time in milliseconds.
        info.setCreateTime(System.currentTimeMillis());
        info.setLastTime(System.currentTimeMillis());
        info.setFileName(cacheFile.getName());
        // This runs after the rename, so it records the size of the file now in the cache folder.
        info.setFileSize(cacheFile.length());
        return info;
    }

    public final void ensureFolder() {
        // mkdirs() also returns false if the folder already exists
        if (!cacheFolder.mkdirs()) {
            // The failure is only logged; storeSample still calls the writer, and the failure then
            // surfaces there.
            if (!cacheFolder.exists()) {
                Logger5.error("ICSampleDiskCache",
                        "unable to create cache folder: %s", cacheFolder);
            }
        }
    }

    public final CacheFileInfo storeSample(
            TextSource sourceMediaItem,
            ImageWriter writer,
            ImageSize2 imageSize
    ) {

        // The key is read first, so a null source throws here before any file is touched.
        String cacheKey = sourceMediaItem.getKey();

        long start = clock.getTime();

        File tmpFile = tmpFile();
        boolean written = false;

        try {
            ensureFolder();
            // An IOException is logged and handled like a false result: the temp file is deleted
            // and null returned.
            written = writer.write(tmpFile);
        } catch (IOException e) {
            Logger5.errorWithCause("ICSampleDiskCache",
                    "write tmp file: cacheKey=%s", e, sourceMediaItem);
        }

        if (!written) {
            Logger5.error("ICSampleDiskCache",
                    "write failed: cacheKey=%s tmpFile=%s tmpDeleted=%s",
                    sourceMediaItem, tmpFile, tmpFile.delete());
            return null;
        }

        long writeEnd = clock.getTime();

        //
        // Check that the written file is readable
        //

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header to get its size, without allocating pixels; a file that
        // doesn't decode leaves a non-positive width or height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(tmpFile.getPath(), options);

        if (options.outWidth <= 0 || options.outHeight <= 0) {
            boolean deleted = tmpFile.delete();
            Logger5.error("ICSampleDiskCache",
                    "written image is not readable: cacheKey=%s w=%s h=%s tmpDeleted=%s",
                    sourceMediaItem,
                    options.outWidth,
                    options.outHeight,
                    deleted);
            return null;
        }

        long decodeBoundsEnd = clock.getTime();

        // the file name is also the lookup key in the dao
        String cacheFileName = cacheKey + "-" + options.outWidth + "-" + options.outHeight;

        File cacheFile = new File(cacheFolder, cacheFileName);

        CacheFileInfo info = dao.selectFileInfoByName2(cacheFile.getName());

        // When both the record and the file already exist, the new temp file is discarded and the
        // existing record is returned.
        if (info != null && cacheFile.exists()) {
            // that is already present
            boolean deleted = tmpFile.delete();

            Logger5.info("ICSampleDiskCache",
                    "attempt to put existing sample: cacheKey=%s tmpDeleted=%s",
                    sourceMediaItem,
                    deleted);

            // The stored image size can only rise. Example: a stored level 1 with an incoming
            // level 2 updates the record; an equal or lower level leaves it unchanged.
            if (imageSize.getLevel() > info.getCloudType().getLevel()) {
                info.setCloudType(imageSize);
                dao.updateFileInfo(info);

                Logger5.info("ICSampleDiskCache",
                        "updated cloud type: cacheKey=%s",
                        sourceMediaItem);
            }

            return info;
        }

        // File.renameTo reports failure by returning false rather than throwing, so the result is
        // checked and the temp file removed on failure.
        boolean renamed = tmpFile.renameTo(cacheFile);
        if (!renamed) {
            boolean deleted = tmpFile.delete();
            Logger5.error("ICSampleDiskCache",
                    "rename failed: cacheKey=%s tmpFile=%s cacheFile=%s tmpDeleted=%s",
                    sourceMediaItem,
                    tmpFile,
                    cacheFile,
                    deleted);
            return null;
        }

        info = newFileInfo(
                cacheKey,
                options.outWidth,
                options.outHeight,
                cacheFile,
                imageSize);

        dao.insertFileInfo(info);

        long commitEnd = clock.getTime();

        // Counts and timings are recorded only on this path; the existing-sample and failure paths
        // return before reaching it.
        Stats.putCount(stats).incrementAndGet();

        // The three timings cover writing the temp file, reading its header, and renaming plus
        // inserting the record.
        Stats.writeTimings(stats)
                .addSample(writeEnd - start);
        Stats.decodeBoundsTimings(stats)
                .addSample(decodeBoundsEnd - writeEnd);
        Stats.commitTimings(stats)
                .addSample(commitEnd - decodeBoundsEnd);

        return info;
    }

    public final RefCountedBitmap decodeForTarget(
            Dimensions2 size,
            CacheFileInfo info
    ) {
        if (info == null) {
            return null;
        }

        BitmapFactory.Options options = ImageUtil.createDecodeOptions();
        // Example: an inSampleSize of 2 on an 800x600 entry makes the decoder return roughly
        // 400x300.
        options.inSampleSize = size.calculateInSampleSize(info.getWidth(), info.getHeight());
        return decodeSample(info, options);
    }

    public final RefCountedBitmap decodeSample(CacheFileInfo info, BitmapFactory.Options options) {
        // decodeFile gives null for a missing or unreadable file, and that null is returned to the
        // caller.
        Bitmap bitmap = BitmapFactory.decodeFile(fileFor(info).getPath(), options);
        if (bitmap != null) {
            return new RefCountedBitmap(3, bitmap, info.getCloudType());
        }

        return null;
    }

    public static boolean writeJpeg(Bitmap bitmap, File outFile) throws IOException {
        FileOutputStream fs = new FileOutputStream(outFile);
        try {
            // Quality 80 JPEG; the stream is closed even if compress throws, and compress's own
            // result is returned.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fs);
        } finally {
            IoUtils.closeQuietly(fs);
        }
    }

    /**
     * Holds the counters and timing buffers for one cache; the static accessors only return the
     * matching field.
     */
    public static class Stats {
        public final SampleBuffer writeTimings = new SampleBuffer();
        public final SampleBuffer decodeBoundsTimings = new SampleBuffer();
        public final SampleBuffer commitTimings = new SampleBuffer();

        public final AtomicInteger hitCount = new AtomicInteger();
        public final AtomicInteger missCount = new AtomicInteger();
        public final AtomicInteger putCount = new AtomicInteger();

        public static SampleBuffer writeTimings(Stats stats) {
            return stats.writeTimings;
        }

        public static SampleBuffer decodeBoundsTimings(Stats stats) {
            return stats.decodeBoundsTimings;
        }

        public static SampleBuffer commitTimings(Stats stats) {
            return stats.commitTimings;
        }

        public static AtomicInteger hitCount(Stats stats) {
            return stats.hitCount;
        }

        public static AtomicInteger missCount(Stats stats) {
            return stats.missCount;
        }

        public static AtomicInteger putCount(Stats stats) {
            return stats.putCount;
        }

        /**
         * Builds a nested map: "stats" holds the three counters and "timings" holds a snapshot of
         * each timing buffer.
         */
        public KeyValueBuilder toInfoMap() {

            KeyValueBuilder statsMap = new KeyValueBuilder()
                    .put("hit count", this.hitCount)
                    .put("miss count", this.missCount)
                    .put("put count", this.putCount);

            KeyValueBuilder timingsInfo = new KeyValueBuilder()
                    .put("write (ns)", this.writeTimings.snapshot())
                    .put("decode bounds (ns)", this.decodeBoundsTimings.snapshot())
                    .put("commit (ns)", this.commitTimings.snapshot());

            return new KeyValueBuilder()
                    .put("stats", statsMap)
                    .put("timings", timingsInfo);
        }
    }

    /**
     * A false return or an IOException makes storeSample delete the temp file and store nothing.
     */
    public interface ImageWriter {
        /**
         * @param out - temp file
         * @return true if written; the caller then moves the file into the cache folder
         */
        boolean write(File out) throws IOException;
    }
}
