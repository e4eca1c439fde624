/*
 * Uploads locally recorded media items to a cloud API one item at a time, in segments of up to 1
 * MiB. run alternates between processPendingItems, which picks the next row that is neither in
 * backoff nor locked by the PowerPolicy, and uploadLoop, which calls uploadStep until it stops
 * returning Continue. Each uploadStep re-reads the item's row and takes one action: hash,
 * duplicate-check and start a segmented upload; put the next segment; or finish the upload.
 * Per-item state lives in instance fields that these methods overwrite and read in turn, so the
 * calls depend on running in that order on one instance.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.brirotix.BriroTixApplication;
import com.brirotix.orbic.R;
import com.brirotix.sync.ActionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;

public final class MediaSyncUploader implements ChallengeAction {
    /**
     * Shared by every instance; each new instance takes the next value for its TAG, so log lines
     * of separate instances can be told apart.
     */
    public static final AtomicInteger uploadCounter = new AtomicInteger();
    /**
     * Starting backoff, fixed once at class load: one second when the battery calculator asks for
     * reduced backoff, otherwise one minute.
     */
    public static final long baseDelayMillis = (BatteryLevelCalculator.getInstance().isReduceBackoff()
            ? TimeUnit.SECONDS : TimeUnit.MINUTES)
            .toMillis(1);
    /**
     * Ceiling for retryDelayMillis, chosen the same way: one minute with reduced backoff,
     * otherwise one hour.
     */
    public static final long maxDelayMillis = (BatteryLevelCalculator.getInstance().isReduceBackoff()
            ? TimeUnit.MINUTES : TimeUnit.HOURS)
            .toMillis(1);
    public final String TAG = "SyncUpload#" + uploadCounter.incrementAndGet();
    public DecoderClient metadataExtractor;
    public FaceDetector faceDetector;
    public long itemId;
    public int mediaType;
    public long fileSize;
    /**
     * Bytes already confirmed uploaded for the current item, taken from the row's segmented upload
     * progress; it is the offset of the next segment.
     */
    public long uploadedBytes;
    /**
     * Last computed fraction of fileSize uploaded; written only in updateProgress and read through
     * getProgress, both synchronized on this instance.
     */
    public double progress;
    public File localFile;
    public String fileName;
    public String md5Hash;
    /**
     * MediaStore id as read by uploadStep, or Long.MIN_VALUE when the row has none; passed to the
     * duplicate marking task.
     */
    public long mediaStoreId;
    /**
     * Upload time already stored in the row; each write adds elapsedSinceLastTick to it.
     */
    public long uploadDuration;
    /**
     * SystemClock uptime mark from which elapsedSinceLastTick measures.
     */
    public long lastTickMillis;
    /**
     * Set per row in uploadStep and sent with both success and failure events.
     */
    public int uploadType;
    public boolean isReplace;
    public long replaceFileId;
    /**
     * When true, bytes are read from contentUri through the content resolver instead of from
     * localFile.
     */
    public boolean useContentStream;
    /**
     * Set only by loadFileSize, so it holds the URI of the last item whose size was loaded through
     * the content resolver.
     */
    public Uri contentUri;

    /**
     * Runs until it meets a selection result other than Continue or an upload result other than
     * Ok, and returns that result. Ok from uploadLoop means the item is done, so the loop goes on
     * to select the next item. The decoder and face detector are created per run and released in
     * the outer finally on every exit path.
     */
    @Override
    public SyncResult run(TaskContext taskContext) {
        metadataExtractor = new DecoderClient(taskContext.getContext());
        faceDetector = new FaceDetector(taskContext.getContext());
        try {
            PowerPolicy powerPolicy = taskContext.getService(PowerPolicy.class);
            while (true) {
                // Checked before each selection; an inactive context ends the run with Retry.
                if (!taskContext.isActive()) {
                    Logger5.info(TAG, "upload aborted: not allowed");
                    return SyncResult.Retry;
                }
                // The policy is held only while the next item is chosen and registered with
                // beginItem, and is released before the upload requests start.
                powerPolicy.acquire();
                try {
                    SyncResult result = processPendingItems(taskContext, powerPolicy);
                    if (result != SyncResult.Continue){
                        return result;
                    }
                    // Registered only after processPendingItems returned Continue, which left
                    // itemId pointing at the chosen row.
                    powerPolicy.beginItem(itemId, this);
                } finally {
                    powerPolicy.release();
                }
                try {
                    SyncResult result = uploadLoop(taskContext, powerPolicy);
                    if (result != SyncResult.Ok) {
                        return result;
                    }
                } finally {
                    // Runs whatever uploadLoop returns or throws, pairing each beginItem with one
                    // endItem.
                    powerPolicy.endItem(itemId);
                }
            }
        } finally {
            metadataExtractor.recycle();
            faceDetector.close();
        }
    }

    /**
     * Walks pending rows in query order and returns Continue at the first one ready to upload,
     * leaving itemId, mediaType, fileSize and uploadedBytes set for uploadStep. If no row is ready
     * but some are waiting out a backoff, it stores the shortest remaining wait as the retry delay
     * and returns Retry; otherwise it returns Ok.
     */
    public final SyncResult processPendingItems(
            TaskContext taskContext,
            PowerPolicy powerPolicy
    ) {
        long now = System.currentTimeMillis();
        long nearestRetry = Long.MAX_VALUE;
        try (Cursor cursor = queryPendingItems(taskContext, 515)) {
            while (cursor.moveToNext()) {
                // itemId and mediaType are overwritten for every row read, including rows that are
                // then skipped.
                itemId = cursor.getLong(0);
                int retryCount = cursor.getInt(1);
                long retryTime = cursor.getLong(2);
                String filePath = cursor.getString(3);
                // This local shadows the field of the same name; the field is set only in
                // uploadStep.
                long mediaStoreId = cursor.getLong(5);
                mediaType = cursor.getInt(6);
                // Only rows with a nonzero error count and a failure time already past are checked
                // for backoff; all others fall through as ready.
                if (retryCount != 0 && retryTime < now) {
                    // Example with a one-minute base: retryCount 3 gives a 240000 ms delay; with
                    // the failure 30000 ms ago, requiredDelay is 210000, so the row is skipped and
                    // nearestRetry becomes at most 210000.
                    long requiredDelay = retryTime + retryDelayMillis(retryCount) - now;
                    if (requiredDelay > 0) {
                        nearestRetry = Math.min(nearestRetry, requiredDelay);
                        continue;
                    }
                }
                // The content resolver is used only when MediaFileUtils.needsStoragePermission()
                // holds and the row has a positive MediaStore id.
                useContentStream = MediaFileUtils.needsStoragePermission() && mediaStoreId > 0;
                // Rows locked in the policy are skipped without affecting nearestRetry.
                if (powerPolicy.hasLock(itemId)) {
                    continue;
                }
                if (useContentStream) {
                    // Runs after mediaType is read, because loadFileSize uses it to pick the video
                    // or image collection.
                    loadFileSize(taskContext, mediaStoreId);
                } else {
                    // A missing path gives size 0, which keeps progress at 0.
                    fileSize = StringUtils.isEmpty(filePath) ? 0 : new File(filePath).length();
                }
                uploadedBytes = cursor.getLong(4);
                // Notifies only when the fraction differs from the last computed value.
                if (updateProgress()) {
                    powerPolicy.notifyProgress(itemId);
                }
                return SyncResult.Continue;
            }
        }
        // Still MAX_VALUE means no row was waiting on backoff.
        if (nearestRetry != Long.MAX_VALUE) {
            taskContext.setRetryDelay(nearestRetry);
            return SyncResult.Retry;
        }
        return SyncResult.Ok;
    }

    /**
     * Selects rows with OWNER_ID -1 and a non-null DELETED whose STATE passes hasMaskedFlags(2,
     * 1), or passes the given mask with value 0 while CLOUD_ID is set; callers pass 515.
     * processPendingItems reads the columns by position 0 to 6, so their order must stay as
     * listed.
     */
    public final Cursor queryPendingItems(TaskContext taskContext, int state) {
        return FileIdColumn.query()
                .from(taskContext.getDatabase())
                .where(FileIdColumn.OWNER_ID.equal(-1L)
                        .and(FileIdColumn.STATE.hasMaskedFlags(2, 1)
                                .or(FileIdColumn.STATE.hasMaskedFlags(state, 0)
                                        .and(FileIdColumn.CLOUD_ID.isNotNull())))
                        .and(FileIdColumn.DELETED.isNotNull()))
                // items with state flag 0x20 come first, then oldest first
                .orderBy(new OrderByClause(FileIdColumn.STATE.bitAnd(32L)).descending(), new OrderByClause(FileIdColumn.ENCODED_ON).ascending())
                .cursorForColumns(new String[]{
                        FileIdColumn.ID.getColumnName(),
                        FileIdColumn.UPLOAD_ERROR_COUNTER.getColumnName(),
                        FileIdColumn.UPLOAD_FAILED_AT.getColumnName(),
                        FileIdColumn.LOCAL_FILE_PATH.getColumnName(),
                        FileIdColumn.SEGMENTED_UPLOAD_PROGRESS.getColumnName(),
                        FileIdColumn.LOCAL_ITEM_ID.getColumnName(),
                        FileIdColumn.MEDIA_TYPE.getColumnName()
                });
    }

    /**
     * Uploads the item chosen by processPendingItems by repeating uploadStep, checking before each
     * step whether the context still allows work.
     */
    public final SyncResult uploadLoop(TaskContext taskContext, PowerPolicy powerPolicy) {
        // Starts the timer so the first elapsedSinceLastTick measures from here.
        markStart();
        Logger5.info(TAG, "started upload: " + itemId);
        SyncResult result;
        do {
            if (!taskContext.isActive()) {
                Logger5.info(TAG, "upload aborted: not allowed");
                return SyncResult.Retry;
            }
            result = uploadStep(taskContext, powerPolicy);
        } while (result == SyncResult.Continue);
        // Reached only when the loop ends on its own; the policy's server error flag becomes true
        // for a final ServerError and false for any other final result.
        powerPolicy.setServerError(result == SyncResult.ServerError);
        return result;
    }

    public final void markStart() {
        lastTickMillis = SystemClock.uptimeMillis();
    }

    /**
     * Returns the milliseconds since markStart or the previous call and moves the mark to now, so
     * consecutive calls split the time without counting any of it twice; uptime keeps the measure
     * unaffected by wall-clock changes.
     */
    public final long elapsedSinceLastTick() {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastTickMillis;
        lastTickMillis = now;
        return elapsed;
    }

    /**
     * Performs one action for the current item and returns Continue when another step is needed.
     * It re-reads the row each time, so the progress stored by the previous step picks the action:
     * with a segmented upload id it puts the next segment, or finishes when no bytes remain;
     * without one it hashes if needed, checks for duplicates and starts a segmented upload. A
     * missing row yields Ok.
     */
    public final SyncResult uploadStep(
            TaskContext taskContext,
            PowerPolicy powerPolicy
    ) {
        try (Cursor cursor = queryUploadState(taskContext, 515)) {
            if (!cursor.moveToNext()) {
                Logger5.warn(TAG, "upload was deleted");
                return SyncResult.Ok;
            }
            String filePath = cursor.getString(0);
            boolean isSegmented = !cursor.isNull(1);
            // Read even when the column is null; used only when isSegmented is true.
            long segmentedUploadId = cursor.getLong(1);
            uploadedBytes = cursor.getLong(2);
            md5Hash = cursor.getString(3);
            fileName = cursor.getString(4);
            mediaType = cursor.getInt(5);
            int state = cursor.getInt(6);
            // state flag 0x20 selects upload type 1, otherwise 2
            uploadType = (state & 0x20) != 0
                    ? 1 : 2;
            uploadDuration = cursor.getLong(7);
            // Long.MIN_VALUE marks a row without a MediaStore id.
            mediaStoreId = cursor.isNull(8) ? Long.MIN_VALUE : cursor.getLong(8);
            // state flag 0x200 marks a replacement of an existing cloud file
            isReplace = (state & 0x200) != 0;
            // Target file id for replacements, read from the cloud id column.
            replaceFileId = cursor.getLong(9);
            if (updateProgress()) {
                powerPolicy.notifyProgress(itemId);
            }
            if (StringUtils.isEmpty(filePath)) {
                Logger5.warn(TAG, "file path become empty, discard upload");
                // Records error code -1 with upload type 1 and returns Ok, so run moves on to the
                // next item.
                reportFailureWithCode(taskContext, itemId, -1, 1, ErrorType.fromEmptyPath());
                return SyncResult.Ok;
            }
            localFile = new File(filePath);
            if (isSegmented) {
                // fileSize comes from processPendingItems and is not re-read here. Example:
                // fileSize 3500000 with 3145728 uploaded leaves 354272, sent as one last segment;
                // on the next step 0 remains and the upload is finished.
                long segmentSize = fileSize - uploadedBytes;
                if (segmentSize > 0L) {
                    return putSegment(taskContext, localFile, segmentedUploadId, uploadedBytes, segmentSize);
                }
                return finishSegmentedUpload(taskContext, powerPolicy, segmentedUploadId);
            }
            if (md5Hash == null) { // the hash job leaves a file changed in its last 5 s for later
                md5Hash = hashFile(taskContext, localFile);
            }
            // Only Continue goes on to start an upload; any other result, including Ok after
            // duplicates were marked, ends this item's loop.
            SyncResult mediaItemResult = checkDuplicates(taskContext, powerPolicy, md5Hash, fileSize, fileName);
            if (mediaItemResult != SyncResult.Continue) {
                return mediaItemResult;
            }
            return startSegmentedUpload(taskContext, powerPolicy, buildUploadJson());
        } catch (SecurityException e) {
            Logger5.exception(TAG, "cannot upload the file because of security exception", e);
            if (!StoragePermissions.hasMediaReadPermission(taskContext.getContext())) {
                return SyncResult.PermissionError;
            }
        }
        return SyncResult.Ok;
    }

    /** The file's MD5, read as its segments are (the content stream or the path); null when it can't be read. */
    public final String hashFile(TaskContext taskContext, File localFile) {
        try {
            // Each open call creates a fresh stream from the same source the segments use, and
            // length reports the fileSize found at selection rather than measuring the stream.
            return new Md5Hasher().computeHash(new StreamSource() {
                @Override
                public InputStream open() throws FileNotFoundException {
                    return useContentStream ? taskContext.getContext().getContentResolver().openInputStream(contentUri) : new FileInputStream(localFile);
                }

                @Override
                public long length() {
                    return fileSize;
                }
            }).hash;
        } catch (IOException e) {
            // Logs and returns null; the caller passes that null on unchanged.
            Logger5.exception(TAG, "cannot hash the file", e);
            return null;
        }
    }

    /**
     * Same state filter as queryPendingItems, but for itemId alone and without the owner and
     * deleted conditions; uploadStep reads the columns by position 0 to 9.
     */
    public final Cursor queryUploadState(TaskContext taskContext, int state) {
        return FileIdColumn.query()
                .from(taskContext.getDatabase())
                .where(FileIdColumn.ID.equal(itemId)
                        .and(FileIdColumn.STATE.hasMaskedFlags(2, 1)
                                .or(FileIdColumn.STATE.hasMaskedFlags(state, 0)
                                        .and(FileIdColumn.CLOUD_ID.isNotNull()))))
                .orderBy(new OrderByClause(FileIdColumn.ENCODED_ON).ascending())
                .cursorForColumns(new String[]{
                        "media_item_local_file_path",
                        "media_item_segmented_upload_id",
                        "media_item_segmented_upload_progress",
                        "media_item_file_hash",
                        "media_item_file_name",
                        "media_item_media_type",
                        "state",
                        "media_item_upload_duration",
                        FileIdColumn.LOCAL_ITEM_ID.getColumnName(),
                        "media_item_cloud_id"
                });
    }

    public final SyncResult putSegment(TaskContext taskContext, File localFile, long segmentedUploadId, long offsetBytes, long remainingBytes) {
        // segments are at most 1 MiB
        long segmentSize = Math.min(1048576L, remainingBytes);
        // Example: offset 2097152 with 1572864 remaining sends 1048576 bytes and, on success,
        // stores progress 3145728.
        Logger5.info(TAG, "uploading segment offset=%s length=%s", ByteFormatter.format(offsetBytes), ByteFormatter.format(segmentSize));

        // Stays null when the content stream cannot be opened, which becomes status -1 below.
        NamedValue<Void> response = null;
        if (useContentStream) {
            // The stream is opened at the start of the content for every segment, the offset is
            // passed to the uploader, and the stream is closed once the call returns.
            try (InputStream stream = taskContext.getContext().getContentResolver().openInputStream(contentUri)) {
                response = taskContext.getUploader()
                                .uploadStream(
                                        String.valueOf(segmentedUploadId),
                                        stream,
                                        offsetBytes,
                                        segmentSize,
                                        null
                                );
            } catch (IOException e) {
                Logger5.exception(TAG, "error opening input stream for upload segment", e);
            }
        } else {
            response = taskContext.getUploader()
                    .uploadFile(
                            String.valueOf(segmentedUploadId),
                            localFile,
                            offsetBytes,
                            segmentSize,
                            null
                    );
        }
        int statusCode = response != null ? response.getStatusCode() : -1;
        if (statusCode == 200 || statusCode == 204) {
            // Stores the new offset and the total upload time in one transaction; the Continue
            // makes uploadLoop call uploadStep again, which reads this offset back.
            taskContext.runInTransaction(new MediaItemUploadUpdate2(itemId, offsetBytes + segmentSize, uploadDuration + elapsedSinceLastTick()));
            return SyncResult.Continue;
        }
        // The two HttpStatus predicates are tested first, so the 500 branch applies only to a 500
        // that neither predicate accepts.
        if (HttpStatus.isNetworkError(statusCode)) {
            Logger5.warn(TAG, "network error on put segment: %s", response != null ? response.errorMessage : null);
            return SyncResult.NetworkError;
        } else if (HttpStatus.isServerError(statusCode)) {
            Logger5.info(TAG, "server error on put segment: %d", statusCode);
            return SyncResult.ServerError;
        } else if (statusCode == 500) {
            Logger5.info(TAG, "500 error on put segment");
            // reportFailure and reportFailureForced differ only in the flag given to FailureCheck;
            // both send the event only when the check's result is set.
            reportFailure(taskContext, itemId, 3, ErrorType.fromStatusCode(statusCode));
            return SyncResult.Ok;
        }
        Logger5.error(TAG, "unexpected response on put segment: %d", statusCode);
        reportFailureForced(taskContext, itemId, 3, ErrorType.fromStatusCode(statusCode));
        return SyncResult.Ok;
    }

    /**
     * Posts the item's JSON to create a server-side segmented upload. Success stores the returned
     * upload id, so the next uploadStep starts putting segments; 413 pauses the policy for storage
     * and returns Retry; network and server errors are returned to the caller; other failures are
     * recorded and end the item with Ok.
     */
    public final SyncResult startSegmentedUpload(TaskContext taskContext, PowerPolicy powerPolicy, JsonObject mediaItem) {
        Logger5.info(TAG, "new segmented upload: %s", mediaItem);
        NamedValue<UploadInfo> uploadInfoResult = taskContext.getApiClient().post("/mediaitems/segmentedupload", mediaItem.toString(), UploadInfo.class, null);
        int statusCode = uploadInfoResult.getStatusCode();
        if (statusCode == 200 || statusCode == 201) {
            UploadInfo uploadInfo = uploadInfoResult.value;
            // A missing body yields upload id 0.
            long segmentedUploadId = uploadInfo != null ? uploadInfo.uploadId : 0L;
            // The time since markStart, which covers hashing and the duplicate check, is saved
            // with the new upload id.
            taskContext.runInTransaction(new MediaItemUploadUpdate(itemId, segmentedUploadId, elapsedSinceLastTick()));
            powerPolicy.resetRetries();
            return SyncResult.Continue;
        } else if (statusCode == 413) {
            Logger5.info(TAG, "out of space error fileSize=%s", ByteFormatter.format(fileSize));
            powerPolicy.pauseForStorage();
            Analytics3.logOutOfSpace();
            return SyncResult.Retry;
        } else if (HttpStatus.isNetworkError(statusCode)) {
            Logger5.warn(TAG, "network error on start upload: %s", uploadInfoResult.errorMessage);
            return SyncResult.NetworkError;
        } else if (HttpStatus.isServerError(statusCode)) {
            Logger5.info(TAG, "server error on start upload: %d", statusCode);
            return SyncResult.ServerError;
        } else if (statusCode == 500) {
            Logger5.info(TAG, "500 error on start upload");
            reportFailure(taskContext, itemId, 2, ErrorType.fromStatusCode(statusCode));
            return SyncResult.Ok;
        } else if (statusCode == 415) {
            Logger5.info(TAG, "415 error on put segment");
            // The status itself becomes the recorded error code, with upload type 3.
            reportFailureWithCode(taskContext, itemId, 415, 3, ErrorType.fromStatusCode(statusCode));
            return SyncResult.Ok;
        } else if (statusCode == 410) {
            Logger5.info(TAG, "410 error on put segment");
            reportFailureWithCode(taskContext, itemId, 410, 3, ErrorType.fromStatusCode(statusCode));
            return SyncResult.Ok;
        }
        Logger5.error(TAG, "unexpected response on start upload: %d", statusCode);
        reportFailureWithCode(taskContext, itemId, statusCode, 2, ErrorType.fromStatusCode(statusCode));
        // Only an unexpected status, recorded with that status as its code, also shows a server
        // error message to the user.
        taskContext.getUi().builder()
                .setFormattedTitle(R.string.error_server_title)
                .setFormattedSubtitle(R.string.error_server_text)
                .show();
        return SyncResult.Ok;
    }

    /**
     * Asks the server to complete the segmented upload, holding the context's write lock across
     * the request and the record update and releasing it in finally on every path.
     */
    public final SyncResult finishSegmentedUpload(TaskContext taskContext, PowerPolicy powerPolicy, long segmentedUploadId) {
        Lock lock = taskContext.getWriteLock();
        lock.lock();
        try {
            Logger5.info(TAG, "finish segmented upload: %d", itemId);
            NamedValue<MediaItemResponse> mediaItem = taskContext.getApiClient().post("/mediaitems/segmentedupload/" + segmentedUploadId, "{}", MediaItemResponse.class, null);
            int statusCode = mediaItem.getStatusCode();
            if (statusCode == 200 || statusCode == 201) {
                MediaItemResponse response = mediaItem.value;
                // A replacement keeps the existing cloud file id; otherwise the id comes from the
                // response, or 0 when the body or its media item is missing.
                long fileId = isReplace ? replaceFileId
                        : response != null && response.mediaItem != null ? response.mediaItem.fileId : 0L;
                // The total duration is the stored duration plus the time since the last tick.
                finishUploadRecord(taskContext, powerPolicy, itemId, fileId, uploadDuration + elapsedSinceLastTick());
                return SyncResult.Ok;
            } else if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn(TAG, "network error on finish upload: %s", mediaItem.errorMessage);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(statusCode)) {
                Logger5.info(TAG, "server error on finish upload: %d", statusCode);
                return SyncResult.ServerError;
            } else if (statusCode == 500) {
                Logger5.info(TAG, "500 error on finish upload");
                reportFailure(taskContext, itemId, 4, ErrorType.fromStatusCode(statusCode));
                return SyncResult.Ok;
            }
            Logger5.error(TAG, "unexpected response on finish upload: %d", statusCode);
            reportFailureForced(taskContext, itemId, 4, ErrorType.fromStatusCode(statusCode));
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stores the error code for the item in a transaction and always sends the failure event; the
     * uploadType argument becomes the event's code, not its upload type.
     */
    public final void reportFailureWithCode(TaskContext taskContext, long itemId, int errorCode, int uploadType, ErrorType errorType) {
        taskContext.runInTransaction(new RecentUploadTask(itemId, errorCode));
        sendReportEvent(uploadType, errorType);
    }

    public final void reportFailure(TaskContext taskContext, long itemId, int uploadType, ErrorType errorType) {
        FailureCheck operation = new FailureCheck(itemId, false);
        if (taskContext.execute(operation).isSet()) {
            sendReportEvent(uploadType, errorType);
        }
    }

    public final void reportFailureForced(TaskContext taskContext, long itemId, int uploadType, ErrorType errorType) {
        FailureCheck operation = new FailureCheck(itemId, true);
        if (taskContext.execute(operation).isSet()) {
            sendReportEvent(uploadType, errorType);
        }
    }

    /**
     * withUploadType gets the field set in uploadStep, while the uploadType parameter goes to
     * withCode; the other values come from the current item's fields.
     */
    public final void sendReportEvent(int uploadType, ErrorType errorType) {
        MenuActions.uploadFailedEvent()
                .nextAt(mediaType)
                .advanceTo(fileSize)
                .next(errorType)
                .withUploadType(this.uploadType)
                .withName(Utilities.getFileExtension(fileName))
                .withHash(md5Hash)
                .withCode(uploadType)
                .execute();
    }

    /**
     * Builds the MediaStore URI for the id, in the video collection for mediaType 2 and the image
     * collection otherwise, and reads the size from a read-only file descriptor.
     */
    public final void loadFileSize(TaskContext taskContext, Long id) {
        if (mediaType == 2) {
            contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // Reset first, so any failure leaves 0 rather than the previous item's size.
        this.fileSize = 0;
        try (ParcelFileDescriptor descriptor = taskContext.getContext().getContentResolver().openFileDescriptor(contentUri, "r")) {
            fileSize = descriptor.getStatSize();
        } catch (Exception e) {
            Logger5.exception(TAG, "error opening file descriptor", e);
        }
    }

    /**
     * Example: 524288 of 2097152 bytes gives 0.25; a zero fileSize gives 0 instead of dividing.
     * Returns true only when the value changed, so the policy is notified once per change.
     */
    public final synchronized boolean updateProgress() {
        double p = fileSize != 0
                ? uploadedBytes / (double) fileSize
                : 0;
        if (this.progress != p) {
            this.progress = p;
            return true;
        }
        return false;
    }

    /**
     * Synchronized with updateProgress, so a reader on another thread sees the latest value.
     */
    public synchronized double getProgress() {
        return progress;
    }

    /**
     * Depends on fileName, md5Hash, localFile and mediaType having been set by uploadStep;
     * replaceFileId is added only for replacements.
     */
    public final JsonObject buildUploadJson() {
        JsonObject result = new JsonObject();
        result.addProperty("name", fileName);
        result.addProperty("byteCount", fileSize);
        result.addProperty("md5", md5Hash);
        addFileMetadata(result, localFile, mediaType);

        if (isReplace) {
            result.addProperty("replaceFileId", replaceFileId);
        }
        return result;
    }

    /**
     * Both dates come from the file's last-modified time. Media type 1 is read as a photo and 2 as
     * a video; any other type gets no fileType, size, encodedOn or subType.
     */
    public final void addFileMetadata(JsonObject result, File file, int mediaType) {
        String createdOn = ThreadLocalDateFormat.getIsoInstance().format(new Date(file.lastModified()));
        result.addProperty("createdOn", createdOn);
        result.addProperty("modifiedOn", createdOn);
        ImageSize imageSize = null;
        switch (mediaType) {
            case 1:
                result.addProperty("fileType", "photos");
                imageSize = metadataExtractor.getPhotoInfo(Uri.fromFile(file));
                break;
            case 2:
                result.addProperty("fileType", "videos");
                imageSize = metadataExtractor.getMetadata(Uri.fromFile(file));
                break;
        }
        if (imageSize != null && imageSize.hasSize()) {
            result.addProperty("width", imageSize.getWidth());
            result.addProperty("height", imageSize.getHeight());
        }
        if (imageSize != null && imageSize.hasEncodedOn()) {
            result.addProperty("encodedOn", ThreadLocalDateFormat.getIsoInstance().format(new Date(imageSize.getEncodedOn())));
        }
        // Example: if hasFlag1 and hasFlag8 both hold, subType is "spherical|refocusZTE"; with no
        // flags the property is left out.
        int subTypeFlags = imageSize != null ? imageSize.getSubTypeFlags() : 0;
        List<String> subTypes = new ArrayList<>();
        if (FlagUtils.hasFlag1(subTypeFlags)) {
            subTypes.add("spherical");
        }
        if (FlagUtils.hasFlag4(subTypeFlags)) {
            subTypes.add("multiAngle");
        }
        if (FlagUtils.hasFlag8(subTypeFlags)) {
            subTypes.add("refocusZTE");
        }
        if (FlagUtils.hasFlag16(subTypeFlags)) {
            subTypes.add("refocusMTK");
        }
        if (subTypes.size() != 0) {
            result.addProperty("subType", StringUtils.join("|", subTypes));
        }
        TimeZone timeZone = TimeZone.getDefault();
        // With a capture time the offset is taken at that instant, so daylight saving is included;
        // otherwise the zone's raw offset is used.
        long fileOffset = imageSize != null && imageSize.hasEncodedOn()
                ? timeZone.getOffset(imageSize.getEncodedOn())
                : timeZone.getRawOffset();
        // Example: an offset of 19800000 ms gives 5.5 hours.
        double offsetInHours = (double) fileOffset / TimeUnit.HOURS.toMillis(1);
        result.addProperty("timeZoneOffset", offsetInHours);

        // Faces are detected only for photos and added only when the detector returns a list.
        if (mediaType == 1) {
            List<FaceRegion> regions = faceDetector.detect(Uri.fromFile(file));
            if (regions != null) {
                result.add("faces", new Gson().toJsonTree(regions, new TypeToken<List<FaceRegion>>() {
                }.getType()));
            }
        }
    }

    /**
     * Marks the item complete with the server file id, records the task's value with the policy,
     * queues a storage usage refresh and sends the success event.
     */
    public final void finishUploadRecord(TaskContext taskContext, PowerPolicy powerPolicy, long itemId, long fileId, long uploadDuration) {
        MediaItemUploadCompleteTask operation = new MediaItemUploadCompleteTask(taskContext.getContext(), itemId, fileId, 2, uploadDuration);
        powerPolicy.recordUploadId(itemId, taskContext.execute(operation).getValue());
        ActionHelper.enqueueAction(taskContext.getContext(), "ACTION_REFRESH_STORAGE_USAGE");
        sendAnalytics(fileId, uploadDuration);
    }

    public final void sendAnalytics(long fileId, long uploadDuration) {
        // set receives true when the application is not in the foreground as the upload completes.
        MenuActions.uploadSuccessEvent()
                .nextAt(mediaType)
                .advance(fileId)
                .advanceTo(fileSize)
                .after(uploadDuration)
                .withUploadType(uploadType)
                .set(!BriroTixApplication.getInstance().isInForeground())
                .withName(Utilities.getFileExtension(fileName))
                .withHash(md5Hash)
                .execute();
    }

    // exponential backoff, capped at maxDelayMillis
    public static long retryDelayMillis(int retryCount) {
        // Example with a one-minute base: retryCount 1 gives 60000 ms, 4 gives 480000 ms, and 7
        // would give 3840000 but is capped at 3600000. The only caller passes nonzero counts.
        double power = Math.pow(2.0, retryCount - 1);
        return Math.min((long) (baseDelayMillis * power), maxDelayMillis);
    }

    /**
     * Asks the server for files with the same size and MD5, then keeps those whose md5, byteCount
     * and name all match. On 200 the marking task always runs, even with no matches, and its
     * result is returned; network and server errors are returned as such, and any other status
     * returns Continue, so a full upload starts.
     */
    public final SyncResult checkDuplicates(TaskContext taskContext, PowerPolicy powerPolicy, String md5, long fileSize, String fileName) {
        String path = "/mediaitems/duplicatecheck?byteCount=" + fileSize + "&MD5=" + md5;
        List<MediaItem5> mediaItems = null;
        NamedValue<MediaListHolder> duplicatesResponse = taskContext.getApiClient().get(path, MediaListHolder.class, null);
        int statusCode = duplicatesResponse.getStatusCode();
        if (statusCode == 200) {
            MediaListHolder holder = duplicatesResponse.value;
            if (holder != null && holder.mediaList != null) {
                mediaItems = holder.mediaList.mediaItems;
            }
            // A missing body or list counts as no matches.
            if (mediaItems == null) {
                mediaItems = Collections.emptyList();
            }
            ArrayList<Long> duplicateIds = new ArrayList<>(mediaItems.size());
            for (MediaItem5 item : mediaItems) {
                if (item != null && StringUtils.equal(item.md5, md5) && item.byteCount == fileSize && StringUtils.equal(item.name, fileName)) {
                    duplicateIds.add(item.fileId);
                }
            }
            // duplicateAction is called only when at least one match exists.
            if (duplicateIds.size() > 0) {
                MenuActions.duplicateAction();
            }
            SyncResult result = taskContext.execute(
                    new MarkSyncedMediaItemsTask(taskContext.getContext(), itemId, mediaStoreId, duplicateIds)
            );
            if (result == SyncResult.Ok) {
                // On Ok the policy records fileSize for the item.
                powerPolicy.recordUploadId(itemId, fileSize);
            }
            return result;
        } else if (HttpStatus.isNetworkError(statusCode)) {
            Logger5.warn(TAG, "network error on check duplicates: %s", duplicatesResponse.errorMessage);
            return SyncResult.NetworkError;
        } else if (HttpStatus.isServerError(statusCode)) {
            Logger5.info(TAG, "server error on check duplicates: %d", statusCode);
            return SyncResult.ServerError;
        }
        Logger5.error(TAG, "unexpected response on check duplicates: %d", statusCode);
        return SyncResult.Continue;
    }
}
