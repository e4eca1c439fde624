/*
 * Uploads a local file to the media service in three steps inside one SyncManager request. A PUT
 * to the segmented-upload endpoint creates an upload id, and the file is then sent in 1 MiB
 * segments under that id. A GET on the same path plus the id returns the file id of the resulting
 * media item. The request lambda can only return a SyncResult, so the id and any IOException
 * travel back in atomic holders that are read after submitRequest returns.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Media segmented uploader client
 */
public class MediaSegmentUploader {

  public long upload(File source, Consumer2<UploadProgress> progress, Cancelable cancelable) {
    try {
      // The File becomes a file Uri string here and is parsed back to a path in uploadPath. Any
      // exception is rethrown through ErrorReporter.propagate.
      return uploadPath(Uri.fromFile(source).toString(), progress, cancelable);
    } catch (Exception e) {
      throw ErrorReporter.propagate(e);
    }
  }

  public long uploadPath(String source, Consumer2<UploadProgress> progress, Cancelable cancelable) throws Exception {
    File file = new File(Uri.parse(source).getPath());
    AtomicReference<Exception> exceptionReference = new AtomicReference<>();
    AtomicLong id = new AtomicLong();
    // Rejects directories and missing paths before any network work starts.
    if (!file.isFile() || !file.exists()) {
      throw new IOException("not a file");
    }
    SyncManager.getInstance().submitRequest(session -> uploadFile(file, progress, cancelable, id, exceptionReference, session));
    if (exceptionReference.get() != null) {
      throw exceptionReference.get();
    }
    return id.get();
  }

  public final SyncResult uploadFile(File file, Consumer2<UploadProgress> progress, Cancelable cancelable, AtomicLong id, AtomicReference<Exception> exceptionReference, TaskContext session) {
    long remoteId;
    try {
      remoteId = initUpload(session, file);
      uploadSegments(session, remoteId, file, progress, cancelable);
      id.set(getUploadResult(session, remoteId));
    } catch (IOException e) {
      exceptionReference.set(e);
      return SyncResult.IOError;
    }
    return SyncResult.Ok;
  }

  public final long initUpload(TaskContext session, File file) throws IOException, HttpStatusException {
    UploadRequest body = UploadRequest.fromFile(file);
    ApiResponse response = session.send(session.request("/mediaitems/segmentedupload").put(JsonBody.of(body)).params(NO_PARAMS).build());
    if (response.code() != HttpURLConnection.HTTP_OK && response.code() != HttpURLConnection.HTTP_CREATED) {
      throw new HttpStatusException(response);
    }
    UploadInfo upload = JsonHelper.fromJson(response.body(), UploadInfo.class);
    // A body that parses to null yields an upload id of 0.
    return upload != null ? upload.uploadId : 0L;
  }

  public final void uploadSegments(TaskContext session, Long uploadId, File file, Consumer2<UploadProgress> progress, Cancelable cancelable) throws IOException {
    int segmentSize = 1024 * 1024;
    long length = file.length();
    // Example: a 2,621,440-byte file sends offsets 0, 1048576 and 2097152, with sizes 1048576,
    // 1048576 and 524288. An empty file skips the loop and reports completion at once.
    for (long i = 0; i < length; ) {
      // Progress is reported before each segment with the bytes already sent. Cancellation is
      // checked before each segment and once more after the last one.
      progress.accept(UploadProgress.of(i, length));
      UploadHelper.throwIfCanceled(cancelable);
      long size = Math.min(length - i, segmentSize);
      if (!UploadHelper.isOkOrNoContent(session.getUploader().uploadFile(String.valueOf(uploadId), file, i, size, NO_OPTIONS))) {
        throw new IOException("segment uploading error");
      }
      i += segmentSize;
    }
    UploadHelper.throwIfCanceled(cancelable);
    progress.accept(UploadProgress.complete());
  }

  public final long getUploadResult(TaskContext session, long uploadId) throws IOException {
    return UploadHelper.getMediaItemId(session.getApiClient().get("/mediaitems/segmentedupload/" + uploadId, null, SegmentedUploadResult.class, NO_HEADERS));
  }

  public static class UploadHelper {

    public static boolean isOkOrNoContent(NamedValue<?> response) {
      final int code = response.getStatusCode();
      return code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NO_CONTENT;
    }

    public static boolean isOkOrCreated(NamedValue<?> response) {
      final int code = response.getStatusCode();
      return code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED;
    }

    public static long getMediaItemId(NamedValue<SegmentedUploadResult> response) throws IOException {
      // Needs status 200 or 201 and a non-null media item in the body. Anything else raises an
      // IOException.
      if (isOkOrCreated(response) && response.value != null && response.value.mediaItem != null) {
        return response.value.mediaItem.fileId;
      }
      throw new IOException("upload finishing error");
    }

    public static void throwIfCanceled(Cancelable hc) {
      if (hc.isCanceled()) {
        throw new CancellationException();
      }
    }
  }

  public static final Object NO_PARAMS = null;
  public static final Object NO_OPTIONS = null;
  public static final Object NO_HEADERS = null;
}
