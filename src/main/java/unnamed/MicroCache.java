/*
 * Keeps small copies of images, scaled to at most 131072 pixels, as JPEG files in an "ic-micro"
 * folder, and keeps decoded copies in an in-memory MicroLruCache. Writing scales the image with
 * createMicro, compresses it to a temp file and renames the file into place. Reading checks memory
 * first, then decodes the file into a bitmap taken from bitmapPool and keeps it in memory. Pooled
 * bitmaps come back to the queue through the release callback set in obtainBitmap. Counters and
 * timing samples in Stats feed getStats.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A simple on-device cache for micro images of at most 131072 pixels.
 * <p>
 * Images are stored both on disk as JPEG files and in memory
 * as small reference-counted {@link Bitmap}s.
 * <p>
 * Images that are already small enough are stored without scaling.
 *
 * @see #put(TextSource, Bitmap)
 * @see #getFromMemory(TextSource)
 * @see #readFromDisk(TextSource)
 */
public class MicroCache {

    /* memory cache setup */
    public final MicroLruCache memoryCache = new MicroLruCache(20);
    /**
     * A concurrent queue, because several threads may decode and release at once; obtainBitmap
     * polls it, and each pooled bitmap's release callback offers it back.
     */
    public final ConcurrentLinkedQueue<RefCountedBitmap> bitmapPool = new ConcurrentLinkedQueue<>();

    /* file cache setup */
    public final File cacheDir;

    /* miscellaneous stuff */
    public final ThreadLocal<BitmapFactory.Options> decodeOptions = new ThreadLocal<>();
    /**
     * Gives each write a distinct temp file name, so concurrent writes in this instance never
     * share a temp file.
     */
    public final AtomicInteger tempFileCounter = new AtomicInteger();
    public final MicroCache.Stats stats = new Stats();
    public final Clock3 clock = new Clock3();

    public MicroCache(CacheContext context) {
        // The folder is not created here; ensureCacheDir creates it before each write.
        this.cacheDir = new File(context.getCacheDir(), "ic-micro");
    }

    /**
     * Erases all data from the memory cache and the bitmap pool.
     * <p>
     * The file cache is kept intact.
     */
    public void clear() {
        // Files on disk stay, so a later readFromDisk can still decode them back into memory.
        this.memoryCache.evictAll();
        this.bitmapPool.clear();
    }


    /**
     * Tries to store the given resource to the file cache.
     *
     * @param cacheKey the key by which the file is identified
     * @param bitmap   the image to be persisted
     * @see #getFromMemory(TextSource)
     * @see #readFromDisk(TextSource)
     */
    public void put(TextSource cacheKey, Bitmap bitmap) {
        // A new Throwable is passed so the log records the caller's stack.
        if (cacheKey == null || bitmap == null) {
            Logger5.d("MicroCache", "attempted to put null resource: %s", new Throwable(), bitmap);
            return;
        }

        // Writes only when no file exists under the key, so put never replaces an existing entry;
        // writeToDisk itself does not check this.
        if (!existsOnDisk(cacheKey)) {
            writeToDisk(cacheKey, bitmap);
        }
    }

    public void writeToDisk(TextSource cacheKey, Bitmap bitmap) {
        if (cacheKey == null || bitmap == null) {
            Logger5.d("MicroCache", "attempted to put null: cacheKey=%s bitmap=%s", new Throwable(), cacheKey, bitmap);
            return;
        }

        String cacheName = cacheKey.getKey();
        // createMicro returns null only for a null bitmap, which was already rejected above. For
        // an image that is already small, it wraps the caller's bitmap without copying it.
        RefCountedBitmap micro = createMicro(bitmap);
        if (micro == null) {
            return;
        }

        long timeBefore = clock.getTime();
        FileOutputStream output = null;
        File file = fileFor(cacheName);
        // Writing to a temp file and renaming it afterwards keeps a half-written JPEG from
        // appearing under the key's file name.
        File tmp = newTempFile();
        ensureCacheDir();

        try {
            output = new FileOutputStream(tmp);
            // JPEG at quality 75; the return value of compress is not checked.
            micro.getBitmap().compress(Bitmap.CompressFormat.JPEG, 75, output);
            output.flush();
        } catch (IOException e) {
            // On failure the temp file is deleted and neither the put counter nor the timing
            // sample is recorded.
            Logger5.d("MicroCache", "write failed: cacheKey=%s file=%s deleted=%s",
                e, cacheKey, tmp, tmp.delete());
            return;
        } finally {
            IoUtils.closeQuietly(output);
            // Only a scaled copy taken from the pool is released, which returns it through the
            // pool callback. When createMicro wrapped the caller's own bitmap, that bitmap is left
            // alone.
            if (micro.getBitmap() != bitmap) {
                micro.release();
            }
        }

        // The timing covers compression and flush, not the rename.
        long timeAfter = clock.getTime();

        // A failed rename deletes the temp file, but the put is still counted below.
        if (!tmp.renameTo(file)) {
            Logger5.e("MicroCache", "rename filed: cacheKey=%s source=%s target=%s deleted=%s",
                cacheKey, tmp, file, tmp.delete());
        }
        stats.puts.incrementAndGet();
        stats.diskWriteTiming.addSample(timeAfter - timeBefore);
    }

    /**
     * Adds a reference before returning, so the caller owns one and must release it. Misses are
     * not counted here; readFromDisk counts them.
     */
    public RefCountedBitmap getFromMemory(TextSource cacheKey) {
        RefCountedBitmap decoded = memoryCache.get(cacheKey);
        if (decoded != null) {
            decoded.retain();
            stats.decodedHits.incrementAndGet();
        }
        return decoded;
    }

    public RefCountedBitmap readFromDisk(TextSource cacheKey) {
        RefCountedBitmap decoded;
        InputStream input = null;

        // A memory hit returns at once, with no file access and no read timing recorded.
        RefCountedBitmap memoryHit = getFromMemory(cacheKey);
        if (memoryHit != null) {
            return memoryHit;
        }

        String cacheName = cacheKey.getKey();
        long timeBefore = clock.getTime();
        File file = fileFor(cacheName);
        try {
            input = new FileInputStream(file);
            decoded = decodeStream(input);
        } catch (FileNotFoundException e) {
            stats.misses.incrementAndGet();
            return null;
        } finally {
            IoUtils.closeQuietly(input);
        }

        long timeAfter = clock.getTime();
        // An unreadable file is deleted, so the next read of this key is a plain miss instead of
        // another failed decode.
        if (decoded == null) {
            Logger5.e("MicroCache", "decode failed: cacheKey=%s fileDeleted=%s",
                cacheKey, fileFor(cacheName).delete());
            return null;
        }

        // decodeStream already returns one reference. This second one means one is held by the
        // memory cache and one goes to the caller.
        decoded.retain();
        memoryCache.put(cacheKey, decoded);
        stats.fileHits.incrementAndGet();
        stats.diskReadTiming.addSample(timeAfter - timeBefore);

        return decoded;
    }

    public KeyValueBuilder getStats() {
        return stats.toStatsNode();
    }

    public final boolean existsOnDisk(TextSource cacheKey) {
        // Checks only that a file with the key's name exists; its contents are not validated.
        return fileFor(cacheKey.getKey()).exists();
    }

    public final File newTempFile() {
        // The counter is zero-padded to eight digits, e.g. the first temp file is
        // "._tmp_00000001". Locale.ROOT keeps the digits ASCII.
        return new File(
            cacheDir,
            String.format(Locale.ROOT, "._tmp_%08d", tempFileCounter.incrementAndGet())
        );
    }

    public final File fileFor(String cacheName) {
        return new File(cacheDir, cacheName);
    }

    /**
     * A new pooled bitmap is 1 by 131072 pixels in ARGB_8888, so its buffer fits any micro size
     * after reconfigure. Each returned bitmap carries one reference held by the caller.
     */
    public final RefCountedBitmap obtainBitmap() {
        RefCountedBitmap bitmap = bitmapPool.poll();
        if (bitmap == null) {
            bitmap = new RefCountedBitmap(
                2,
                Bitmap.createBitmap(1, 131072, Bitmap.Config.ARGB_8888),
                ImageSize2.THUMB,
                bitmapPool::offer
            );
            stats.allocations.incrementAndGet();
        }

        bitmap.retain();
        return bitmap;
    }

    public final RefCountedBitmap createBitmap(int width, int height) {
        RefCountedBitmap bitmap = obtainBitmap();
        // Reuses the pooled buffer in place, which requires width * height to be at most 131072;
        // createMicro's sizing ensures this.
        bitmap.getBitmap().reconfigure(width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    public final RefCountedBitmap decodeStream(InputStream input) {
        BitmapFactory.Options options = getDecodeOptions();
        RefCountedBitmap target = obtainBitmap();
        // Asks the decoder to write into the pooled bitmap instead of allocating a new one.
        options.inBitmap = target.getBitmap();

        Bitmap decoded = null;
        try {
            decoded = BitmapFactory.decodeStream(input, null, options);
        } catch (IllegalArgumentException e) {
            Logger5.d("MicroCache", "image data is not suitable", e);
        }
        // Cleared so the thread-local options do not keep a pooled bitmap that may later be handed
        // to another caller.
        options.inBitmap = null;

        if (decoded == null) {
            // Gives back the reference taken by obtainBitmap.
            target.release();
            return null;
        } else {
            // When the decoder allocated its own bitmap, that bitmap is wrapped without a pool
            // callback and given one reference, as obtainBitmap does for a pooled one.
            if (decoded != target.getBitmap()) {
                // bitmap was not used
                target = new RefCountedBitmap(2, decoded);
                target.retain();
            }

            return target;
        }
    }

    public final void ensureCacheDir() {
        // mkdirs returns false both on failure and when the folder already exists, so exists()
        // tells the two apart.
        if (!cacheDir.mkdirs() && !cacheDir.exists()) {
            Logger5.e("MicroCache", "unable to create folder: %s", cacheDir.getAbsolutePath());
        }
    }

    /**
     * Options are per thread because decodeStream sets inBitmap on them for each decode. Each
     * thread also reuses its own 32768-byte temp buffer.
     */
    public final BitmapFactory.Options getDecodeOptions() {
        BitmapFactory.Options decodeOptions = this.decodeOptions.get();
        if (decodeOptions == null) {
            this.decodeOptions.set(
                decodeOptions = new BitmapFactory.Options()
            );
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            decodeOptions.inTempStorage = new byte[32768];
        }
        return decodeOptions;
    }

    public final RefCountedBitmap createMicro(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        // For example, 400x300 is 120000 pixels and is returned unscaled; the wrapper shares the
        // caller's bitmap.
        if (pixelCount <= 131072) {
            // don't perform creation if image already small enough
            return new RefCountedBitmap(-1, bitmap);
        }

        long timeBefore = clock.getTime();

        // we don't care about correct rounding, if the image was smaller,
        // we would have taken the path above
        double aspectRatio = (double) width / height;
        width = (int) Math.floor(
            Math.sqrt(131072.0 * aspectRatio)
        );
        height = (int) Math.floor(
            width / aspectRatio
        );

        RefCountedBitmap target = createBitmap(width, height);

        Canvas canvas = new Canvas(target.getBitmap());

        Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dest = new RectF(0, 0, width, height);
        // Scales the whole source into the smaller target with bitmap filtering.
        canvas.drawBitmap(bitmap, source, dest, new Paint(Paint.FILTER_BITMAP_FLAG));

        long timeAfter = clock.getTime();
        stats.createTiming.addSample(timeAfter - timeBefore);

        return target;
    }


    // -- statistics ---------------------------------------------------------------------------------------------------

    public class Stats {
        /**
         * Counts returns served from memory, in getFromMemory and in readFromDisk's memory path.
         */
        public final AtomicInteger decodedHits = new AtomicInteger();
        public final AtomicInteger fileHits = new AtomicInteger();
        public final AtomicInteger misses = new AtomicInteger();
        public final AtomicInteger puts = new AtomicInteger();
        public final AtomicInteger allocations = new AtomicInteger();
        public final SampleBuffer diskWriteTiming = new SampleBuffer();
        public final SampleBuffer diskReadTiming = new SampleBuffer();
        public final SampleBuffer createTiming = new SampleBuffer();

        /**
         * Counters and timing samples are read one after another, so the snapshot is not atomic
         * across fields.
         */
        public KeyValueBuilder toStatsNode() {
            return new KeyValueBuilder()
                .put("stats", new KeyValueBuilder()
                    .put("decoded hit count", decodedHits.get())
                    .put("file hit count", fileHits.get())
                    .put("miss count", misses.get())
                    .put("put count", puts.get())
                )
                .put("timings", new KeyValueBuilder()
                    .put("disk write (ns)", diskWriteTiming.snapshot())
                    .put("disk read (ns)", diskReadTiming.snapshot())
                    .put("create micro (ns)", createTiming.snapshot())
                )
                .put("file sizes", fileSizes())
                .put("decoded cache", describeCache(memoryCache, Stats::toCacheSize))
                .put("allocations", allocations.get())
                .put("bitmap pool size", bitmapPool.size());
        }

        public final DoubleStats fileSizes() {
            // listFiles returns null when the folder is missing or cannot be read; that is
            // reported as empty statistics.
            File[] files = cacheDir.listFiles();
            if (files == null) {
                return DoubleStats.empty();
            }

            // Leftover temp files in the folder are measured along with the cached JPEGs.
            List<Long> fileSizes = ph7.E(files)
                .M(File::length)   // file sizes
                .f0()
                .blockingGet();

            return DoubleStats.fromList(fileSizes);
        }

        public static Long toCacheSize(Integer itemCount) {
            // Treats every entry as a full 131072-pixel ARGB_8888 bitmap at 4 bytes per pixel, so
            // 20 entries come to 10485760 bytes.
            return itemCount * 131072 * 4L;
        }

        /**
         * The fill ratio is an integer percentage of size over maxSize, rounded down.
         */
        public final KeyValueBuilder describeCache(SizedCache cache, Mapper<Integer, Long> byteSizer) {
            return new KeyValueBuilder()
                .put("put count", cache.putCount())
                .put("evictions", cache.evictionCount())
                .put("elements", cache.snapshot().size())
                .put("size", new ByteCount(byteSizer.apply(cache.size())))
                .put("max size", new ByteCount(byteSizer.apply(cache.maxSize())))
                .put("fill ratio", (cache.size() * 100L / cache.maxSize()) + " %");
        }
    }
}
