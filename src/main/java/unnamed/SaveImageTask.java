/*
 * Saves an edited photo off the main thread. It first runs the edit list over a small sample of
 * the source, decoded at no more than 500 px per side, so that later results have a reference.
 * Next, the source is decoded at sampleSize, rotated by its EXIF orientation and edited in full;
 * the result is then written as a JPEG or set as the wallpaper. Each full decode and full edit is
 * checked against its reference by diagonal alpha, and an all-transparent result or an
 * OutOfMemoryError triggers one retry at double sampleSize. After a file save, EXIF data is
 * copied, the MediaStore entry is resolved and an EditResultEvent is posted.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.brirotix.BriroTixApplication;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * The shared fields carry state between the pipeline stages and the retry. The sample pass fills
 * sampledBitmap and processedBitmap. The retry predicate changes sampleSize and retryCount. The
 * file stages fill savedUri and location.
 */
public class SaveImageTask extends LoggingAsyncTask<Void, Void, Void> {
    public final Context context = BriroTixApplication.getInstance().getApplicationContext();
    public final boolean useMediaStore = MediaFileUtils.needsStoragePermission();
    public final MediaItemArgs source;
    public final List<EditingItem> edits;
    /**
     * Cleared in doInBackground's finally block; checkTimeout passes isRunning to the slow-save
     * report so it can see whether the save is still in progress.
     */
    public AtomicBoolean running = new AtomicBoolean(true);
    public Runnable timeoutTask = this::checkTimeout;
    public Bitmap sampledBitmap;
    public Bitmap processedBitmap;
    /**
     * Sample size for the full-resolution decode; starts at 1 and is doubled by retryOnMemoryError
     * each time a retry is allowed.
     */
    public int sampleSize = 1;
    public int retryCount = 0;
    /**
     * Set by saveToFile on the MediaStore path or by insertToMediaStore otherwise; writeOutput and
     * copyDateToExif read it afterwards.
     */
    public Uri savedUri;
    /**
     * Latitude and longitude read from the source's EXIF in copyDateToExif, later written by
     * insertToMediaStore; stays null if the source has no readable EXIF.
     */
    public double[] location;

    public int sourceHeight;
    public int sourceWidth;

    public StepTimer perfTimer = new StepTimer("SaveImageTask", "saving");

    /**
     * Delay before checkTimeout runs; the callback is removed in the finally block, so it only
     * fires if the save takes longer than this.
     */
    public static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(3);

    public SaveImageTask(List<EditingItem> edits, MediaItemArgs source) {
        this.edits = edits;
        this.source = source;
    }

    @Override
    public Void doInBackground(Void... params) {
        // An empty edit list returns before anything is decoded, so nothing is saved and no event
        // is posted.
        super.doInBackground();
        if (edits.isEmpty()) {
            AppLogger.warn("SaveImageTask", "Edits are empty, finishing");
            return null;
        }
        try {
            loadSourceDimensions();

            // The sample pass runs before the timeout is armed. Its bitmaps become the references
            // that verifySourceBitmap and verifyEditedBitmap compare against.
            sampledBitmap = loadSample(sourceWidth, sourceHeight);
            // Edits are applied to a copy, so sampledBitmap itself stays unfiltered as the
            // reference for the full source decode.
            processedBitmap = applyEditsAsync(
                    sampledBitmap.copy(Bitmap.Config.ARGB_8888, false)
            ).blockingGet();

            BackgroundThreads.getHandler().postDelayed(timeoutTask, TIMEOUT_MS);
            runPipeline();

            perfTimer.finish();
        } catch (Exception e) {
            AppReporter.trackSaveFailed();
        } finally {
            running.set(false);
            BackgroundThreads.getHandler().removeCallbacks(timeoutTask);
        }
        return null;
    }

    public final void runPipeline() {
        // Stage order matters: verification follows each bitmap-producing step, and writeOutput
        // runs only after the save or wallpaper completable succeeds. The retry predicate doubles
        // sampleSize before the chain starts again from loadSourceAsync, so a retry decodes the
        // source at the new size.
        loadSourceAsync()
                .map(this::verifySourceBitmap)
                .doOnSuccess(this::logLoaded)
                .flatMap(this::applyEditsAsync)
                .map(this::verifyEditedBitmap)
                .flatMapCompletable(
                        source.isCropForWallpaper() ? this::setWallpaperTask : this::saveFileTask
                )
                .doOnComplete(this::writeOutput)
                .retry(1, this::retryOnMemoryError)
                .doOnError(SaveImageTask::logError)
                .onErrorComplete()
                .subscribe();
    }

    public final Single<Bitmap> loadSourceAsync() {
        return Single.create(this::loadSourceImage);
    }

    /**
     * Reads sampleSize when the decode runs, not when the Single is built, so a retried decode
     * uses the doubled value. An OutOfMemoryError is passed to the callback as an error so that
     * the retry predicate can see it.
     */
    public final void loadSourceImage(SingleObserverCallback callback) throws Exception {
        BitmapFactory.Options options = createOptions(sampleSize);
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(source.getSourcePath(), options);
            bitmap = rotateSourceBitmap(bitmap, source.getSourcePath());

            perfTimer.step("loadSourceImage finished");
            callback.onSuccess(bitmap);
        } catch (OutOfMemoryError e) {
            callback.onError(e);
        }
    }

    public final void loadSourceDimensions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight, without allocating
        // pixels.
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getSourcePath(), options);

        sourceWidth = options.outWidth;
        sourceHeight = options.outHeight;

        perfTimer.step("loadSourceImageDimensions finished");
    }

    /**
     * Halves both sides until neither is above 500, doubling the sample size each time. For
     * example, 4000x3000 goes to 2000x1500 (2), then 1000x750 (4), then 500x375 (8), so the sample
     * is decoded with inSampleSize 8.
     */
    public final Bitmap loadSample(int sourceWidth, int sourceHeight) {
        int sampleSize = 1;

        while (sourceWidth  > 500 || sourceHeight  > 500) {
            sourceWidth  /= 2;
            sourceHeight  /= 2;

            sampleSize *= 2;
        }

        BitmapFactory.Options options = createOptions(sampleSize);
        Bitmap sample = BitmapFactory.decodeFile(source.getSourcePath(), options);

        perfTimer.step("loadSample finished");
        AppLogger.debug("SaveImageTask", "Sample bitmap loaded, sample: %d; size: %d; w: %d; h: %d",
                sampleSize, sample.getByteCount(), sample.getWidth(), sample.getHeight());
        return sample;
    }

    public final Single<Bitmap> applyEditsAsync(Bitmap bitmap) {
        return Single.create(cb -> applyEdits(bitmap, cb));
    }

    /**
     * Edits run in list order on one GPUImage instance, and the filtered bitmap is read only once,
     * after every edit has been applied. An OutOfMemoryError goes to the callback rather than
     * being thrown.
     */
    public final void applyEdits(Bitmap bitmap, SingleObserverCallback callback) throws Exception {
        try {
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            gpuImage.setImage(bitmap);

            for (EditingItem edit : edits) {
                edit.applyTo(gpuImage);

                perfTimer.step("edit applied");
            }

            bitmap = gpuImage.getBitmapWithFilterApplied();

            perfTimer.step("applyEdits finished");
            callback.onSuccess(bitmap);
        } catch (OutOfMemoryError e) {
            callback.onError(e);
        }
    }

    public final Bitmap verifyEditedBitmap(Bitmap bitmap) throws Exception {
        return verifyBitmap(bitmap, processedBitmap);
    }

    public final Bitmap verifySourceBitmap(Bitmap bitmap) throws Exception {
        return verifyBitmap(bitmap, sampledBitmap);
    }

    public final void logLoaded(Bitmap bitmap) throws Exception {
        AppLogger.debug("SaveImageTask", "Image loaded, sample: %d; size: %d; w: %d; h: %d",
                sampleSize, bitmap.getByteCount(), bitmap.getWidth(), bitmap.getHeight());
    }

    public final CompletableSource setWallpaperTask(Bitmap bitmap) {
        return Completable.fromAction(() -> setAsWallpaper(bitmap));
    }

    public final Completable saveFileTask(Bitmap bitmap) {
        return Completable.fromAction(() -> saveToFile(bitmap));
    }

    /**
     * The corruption check runs only while retryCount is 0. After one retry the bitmap is accepted
     * as it is, so a second transparent result is still saved rather than failing again.
     */
    public final Bitmap verifyBitmap(Bitmap source, Bitmap reference) {
        if (retryCount < 1 && isCorrupted(source, reference)) {
            throw new CorruptedBitmapException(source);
        } else {
            return source;
        }
    }

    /**
     * Refuses an empty output path or an existing file. On the MediaStore path, the inserted row's
     * Uri is kept in savedUri for the EXIF and id steps that follow. An IOException is rethrown as
     * IllegalStateException, so the pipeline treats it as a failure and skips writeOutput.
     */
    public final void saveToFile(Bitmap bitmap) throws Exception {
        OutputStream os = null;
        try {
            String outPath = source.getOutputPath();
            if (StringUtils.isEmpty(outPath)) {
                throw new IllegalStateException("Error saving file, output path is empty");
            }
            File outFile = new File(outPath);
            if (outFile.isFile()) {
                throw new IllegalStateException("Error saving file, file already exists");
            }
            if (useMediaStore) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, outFile.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, MediaFileUtils.getRelativeDir(1));

                savedUri = AppContextHolder.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                os = AppContextHolder.getContentResolver().openOutputStream(savedUri);
            } else {
                os = new FileOutputStream(outFile);
            }

            // JPEG at quality 85; the stream is closed in the finally block whether compression
            // succeeds or not.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            os.flush();
            AppLogger.debug("SaveImageTask", "File successfully saved");
        } catch (IOException e) {
            throw new IllegalStateException("Error saving edited file", e);
        } finally {
            perfTimer.step("saveImage finished");
            Utilities.closeQuietly(os);
        }
    }

    /**
     * Scales the image to the full display size with filtering. An IOException from setBitmap is
     * only logged, so the completable still completes. A null manager or a null image is skipped
     * the same way.
     */
    public final void setAsWallpaper(Bitmap image) throws Exception {
        try {
            final Point size = getRealScreenSize();

            WallpaperManager manager = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
            if (manager != null && image != null) {
                Bitmap scaled = Bitmap.createScaledBitmap(image, size.x, size.y, true);
                manager.setBitmap(scaled);
                AppReporter.trackWallpaperSet();
            }
        } catch (IOException e) {
            AppLogger.error("SaveImageTask", "set as: setBitmap failed", e);
        }
    }

    /**
     * Does nothing for wallpaper crops. The EXIF copy must run first because it sets location,
     * which insertToMediaStore then writes. On the MediaStore path it also needs the savedUri that
     * saveToFile set. In either branch, savedUri is set before its media id is parsed for the
     * event.
     */
    public final void writeOutput() throws Exception {
        if (!source.isCropForWallpaper()) {
            copyDateToExif(source.getSourcePath(), source.getOutputPath(), source.getEncodedOn());

            if (useMediaStore) {
                String filePath = queryDataPath();
                source.setMediaStoreOutputPath(filePath);
            } else {
                insertToMediaStore();
            }
            source.broadcastCopyInfo(context);
            // The viewer waits for the copy's media item (EditedItemLoader) by its MediaStore id.
            EventDispatcher.getDefault().post(new EditResultEvent(MediaFileUtils.parseMediaId(savedUri)));
        }
    }

    public final Boolean isRunning() {
        return running.get();
    }

    public final void checkTimeout() {
        AppReporter.trackSlowSave(this::isRunning);
    }

    /**
     * Falls back to ORIENTATION_NORMAL when the tag is absent. If the EXIF cannot be read, the
     * unrotated bitmap is returned and the error is only logged.
     */
    public final Bitmap rotateSourceBitmap(Bitmap bitmap, String source) {
        try {
            ExifHelper exif = new ExifHelper(source);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            bitmap = ImageUtil.rotateBitmap(bitmap, orientation);
        } catch (IOException e) {
            AppLogger.error("SaveImageTask", "Error rotating source bitmap", e);
        }

        return bitmap;
    }

    /**
     * Both OutOfMemoryError and CorruptedBitmapException allow a retry, and the rejected bitmap is
     * recycled first. Any other error is not retried. Note that sampleSize is doubled inside the
     * log call's argument, so removing that log line would also remove the doubling.
     */
    public final boolean retryOnMemoryError(Throwable error) throws Exception {
        boolean shouldRetry = false;
        if (error instanceof OutOfMemoryError) {
            shouldRetry = true;
        } else if (error instanceof CorruptedBitmapException) {
            ((CorruptedBitmapException) error).bitmap.recycle();
            shouldRetry = true;
        }

        if (shouldRetry) {
            retryCount++;
            AppLogger.warn("SaveImageTask", "Memory error, retrying with sample: %d", sampleSize *= 2);
        }

        return shouldRetry;
    }

    public final boolean isCorrupted(Bitmap processedBitmap, Bitmap sampledBitmap) {
        // Compare the alpha along the diagonal of both bitmaps, scaled to the reference size
        int scale = processedBitmap.getWidth() / sampledBitmap.getWidth();
        // Sampling stops at the shorter side of the reference. For a 500x375 reference that is 375
        // points, all inside the reference's bounds.
        int grain = Math.min(sampledBitmap.getWidth(), sampledBitmap.getHeight());

        int sum1 = 0;
        int sum2 = 0;

        for (int i = 0; i < grain; i++) {
            sum1 += getAlpha(processedBitmap,  scale * i, scale * i);
            sum2 += getAlpha(sampledBitmap,  i, i);
        }

        int average1 = Math.round(sum1 / grain);
        int average2 = Math.round(sum2 / grain);

        // Treated as corrupted only when the checked bitmap averages fully transparent along the
        // diagonal while the reference does not. A fully opaque pair averages 255 on both sides
        // and passes.
        if (average1 == 0 && average2 != 0) {
            return true;
        } else {
            perfTimer.step("isCorrupted check finished");
            return false;
        }
    }

    public final int getAlpha(Bitmap bitmap, int x, int y) {
        // Shifts out the top byte of the packed ARGB colour; the mask keeps the value in 0 to 255.
        return (bitmap.getPixel(x, y) >>> 24) & 0xFF;
    }

    public final void copyDateToExif(String sourcePath, String destPath, long encodedOn) {
        // Long.MIN_VALUE marks a missing encode time; in that case the source file's last-modified
        // time is used.
        long timeMs = encodedOn != Long.MIN_VALUE ? encodedOn : new File(sourcePath).lastModified();

        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        // Only the GPS timestamp is formatted in UTC; the date tags use the default time zone of
        // dayFormat.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        ExifHelper source = null;
        ExifHelper dest = null;
        ParcelFileDescriptor pfd = null;

        try {
            source = new ExifHelper(sourcePath);
            // On the MediaStore path, the output is edited through a read-write descriptor on
            // savedUri, since it is addressed by Uri rather than by path. The descriptor is closed
            // at the end of this method.
            if (useMediaStore) {
                pfd = AppContextHolder.getContentResolver().openFileDescriptor(savedUri, "rw");
                FileDescriptor fd = pfd.getFileDescriptor();
                dest = new ExifHelper(fd);
            } else {
                dest = new ExifHelper(destPath);
            }
        } catch (IOException e) {
            AppLogger.error("SaveImageTask", "copyDateToExif", e);
        }

        // If either EXIF object could not be opened, nothing is copied and location keeps its
        // previous value.
        if (source != null && dest != null) {
            // Only the time and date tags have fallbacks built from timeMs. Sub-second, GPS and
            // camera tags are copied only when the source has them.
            copyExifTag(source, dest, ExifInterface.TAG_GPS_TIMESTAMP, timeFormat.format(new Date(timeMs)));
            copyExifTag(source, dest, ExifInterface.TAG_DATETIME, dayFormat.format(new Date(timeMs)));
            copyExifTag(source, dest, ExifInterface.TAG_DATETIME_DIGITIZED, dayFormat.format(new Date(timeMs)));
            copyExifTag(source, dest, ExifInterface.TAG_DATETIME_ORIGINAL, dayFormat.format(new Date(timeMs)));

            copyExifTag(source, dest, ExifInterface.TAG_SUBSEC_TIME, null);
            copyExifTag(source, dest, ExifInterface.TAG_SUBSEC_TIME_DIGITIZED, null);
            copyExifTag(source, dest, ExifInterface.TAG_SUBSEC_TIME_ORIGINAL, null);

            copyExifTag(source, dest, ExifInterface.TAG_GPS_LATITUDE, null);
            copyExifTag(source, dest, ExifInterface.TAG_GPS_LONGITUDE, null);
            copyExifTag(source, dest, ExifInterface.TAG_GPS_LATITUDE_REF, null);
            copyExifTag(source, dest, ExifInterface.TAG_GPS_LONGITUDE_REF, null);

            copyExifTag(source, dest, ExifInterface.TAG_MODEL, null);
            copyExifTag(source, dest, ExifInterface.TAG_MAKE, null);
            copyExifTag(source, dest, ExifInterface.TAG_EXPOSURE_TIME, null);
            copyExifTag(source, dest, ExifInterface.TAG_F_NUMBER, null);
            copyExifTag(source, dest, ExifInterface.TAG_ISO_SPEED_RATINGS, null);
            copyExifTag(source, dest, ExifInterface.TAG_WHITE_BALANCE, null);
            copyExifTag(source, dest, ExifInterface.TAG_FOCAL_LENGTH, null);
            copyExifTag(source, dest, ExifInterface.TAG_FLASH, null);
            copyExifTag(source, dest, ExifInterface.TAG_METERING_MODE, null);

            try {
                dest.saveAttributes();
            } catch (IOException e) {
                AppLogger.error("SaveImageTask", "copyDateToExif", e);
            }

            // Read after the tags are saved; insertToMediaStore uses it for the legacy MediaStore
            // row.
            location = source.getLatLong();

            perfTimer.step("copyDataToExif finished");
        }

        if (pfd != null) {
            try {
                pfd.close();
            } catch (IOException e) {
                AppLogger.error("SaveImageTask", "copyDateToExif", e);
            }
        }
    }

    /**
     * A source value wins over the default. When both are null, the destination tag is left as it
     * was.
     */
    public final void copyExifTag(ExifHelper src, ExifHelper dst, String tag, String defaultVal) {
        String val = src.getAttribute(tag);
        if (val != null) {
            dst.setAttribute(tag, val);
        } else if (defaultVal != null) {
            dst.setAttribute(tag, defaultVal);
        }
    }

    /**
     * ARGB_8888 keeps an alpha channel in each decode, which the diagonal alpha check reads.
     * inTempStorage gives the decoder a 32 KB scratch buffer.
     */
    public final BitmapFactory.Options createOptions(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;

        options.inTempStorage = new byte[32 * 1024];

        return options;
    }

    /**
     * Swaps the axes in landscape, so the result has portrait proportions; for example, a
     * 2400x1080 landscape reading returns 1080x2400.
     */
    public final Point getRealScreenSize() {
        final Point currentSize = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(currentSize);
        int orientation = context.getResources().getConfiguration().orientation;
        final Point expectedSize;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            expectedSize = new Point(currentSize.y, currentSize.x);
        } else {
            expectedSize = new Point(currentSize.x, currentSize.y);
        }

        return expectedSize;
    }

    public static void logError(Throwable e) throws Exception {
        AppReporter.trackSaveError();
        AppLogger.error("SaveImageTask", "Error saving image", e);
    }

    /**
     * Returns null when no Uri was recorded, and an empty string when the query yields no value;
     * the result is stored as the item's MediaStore output path.
     */
    public final String queryDataPath() {
        if (savedUri == null) {
            return null;
        }

        return (String) new QueryBuilder(context, savedUri)
                .projection(MediaStore.MediaColumns.DATA)
                .map(SaveImageTask::readString).y()
                .defaultIfEmpty("")
                .blockingGet();
    }

    public static String readString(Cursor c) throws Exception {
        // Column 0 is the only column requested, the DATA projection set in queryDataPath.
        return c.getString(0);
    }

    /**
     * Used only when the MediaStore was not written directly: it registers the already-written
     * file by its path, adds coordinates when EXIF supplied them, and stores the new row's Uri in
     * savedUri.
     */
    public final void insertToMediaStore() {
        ContentValues values = new ContentValues(2);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, source.getOutputPath());
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location[0]);
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location[1]);
        }

        savedUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        perfTimer.step("insertToMediaStore finished");
    }

    /**
     * Carries the rejected bitmap so that retryOnMemoryError can recycle it before the retry.
     */
    public static class CorruptedBitmapException extends RuntimeException {
        public final Bitmap bitmap;

        public CorruptedBitmapException(Bitmap bitmap) {
            super("Image failed to load correctly");
            this.bitmap = bitmap;
        }
    }
}
