package com.brirotix.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.scaleimage.MediaImageView;
import com.google.gson.JsonObject;

import com.brirotix.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CompletableFuture;

import server.BriroTixServer;
import server.ServerData;
import unnamed.Analytics;
import unnamed.ClientRegionDecoder;
import unnamed.DecoderClient;
import unnamed.FileIdColumn;
import unnamed.MediaItemQueries;
import unnamed.MediaSyncUploader;
import unnamed.SortedListRefresh;
import unnamed.SyncOptions;

/**
 * The upload's metadata: DecoderService reads a photo's size and EXIF date, FaceDetectorService finds its faces
 * (the platform detector, here a shadow that sees one face), as the uploader binds them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UploadMetadataTest.OneFace.class)
public class UploadMetadataTest extends JobTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    private File photo() throws Exception {
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    @Test
    public void uploadCarriesSizeDateAndFaces() throws Exception {
        bindServices();
        File photo = photo();
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2021:05:01 10:00:00");
        exif.saveAttributes();

        MediaSyncUploader uploader = new MediaSyncUploader();
        uploader.metadataExtractor = new DecoderClient(app);
        uploader.faceDetector = new unnamed.FaceDetector(app);
        JsonObject body = new JsonObject();
        // The uploader runs on a sync thread; the services answer through the main looper.
        CompletableFuture<Void> done = CompletableFuture.runAsync(() -> uploader.addFileMetadata(body, photo, 1));
        await(done::isDone);
        done.get();

        assertEquals(800, body.get("width").getAsInt());
        assertEquals(600, body.get("height").getAsInt());
        assertEquals("2021-05-01", body.get("encodedOn").getAsString().substring(0, 10));
        assertEquals(1, body.getAsJsonArray("faces").size());
    }

    /** A video's upload carries the recorded date that the phone's retriever gives (20210501T100000.000Z). */
    @Test
    public void videoUploadCarriesItsRecordedDate() throws Exception {
        bindServices();
        File video = new File(app.getFilesDir(), "clip.mp4");
        new FileOutputStream(video).close();
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(video)),
                MediaMetadataRetriever.METADATA_KEY_DATE, "20210501T100000.000Z");

        MediaSyncUploader uploader = new MediaSyncUploader();
        uploader.metadataExtractor = new DecoderClient(app);
        JsonObject body = new JsonObject();
        CompletableFuture<Void> done = CompletableFuture.runAsync(() -> uploader.addFileMetadata(body, video, 2));
        await(done::isDone);
        done.get();

        assertEquals("2021-05-01T10:00:00.000Z", body.get("encodedOn").getAsString());
    }

    /**
     * An uploaded photo (its row holds the cloud id and no cloud bit, as the upload leaves it) stays one row of
     * u/-/photos when the server's sorted list comes, and its viewer page decodes its tiles through DecoderService.
     */
    @Test
    public void uploadedPhotoListsOnceAndItsPageDecodesThroughTheService() throws Exception {
        bindServices();
        phone();
        server = startServer();
        ServerData.Account ada = account(server, "ada@brirotix.test", "abc123");
        signIn("ada@brirotix.test", "abc123");

        File photo = photo();
        ServerData.Item item = new ServerData.Item();
        item.fileId = server.state.nextId++;
        item.accountId = ada.id;
        item.name = "photo.jpg";
        item.mediaType = "photo";
        item.key = "k";
        item.encodedOn = 1619863200000L;
        item.modifiedOn = item.uploadedOn = System.currentTimeMillis();
        item.width = 800;
        item.height = 600;
        server.state.items.put(item.fileId, item);
        ContentValues values = photoRow("photo.jpg", 12, item.encodedOn); // on the device and wanted there; uploaded: its cloud id
        values.put(FileIdColumn.CLOUD_ID.getName(), item.fileId);
        values.put(FileIdColumn.LOCAL_FILE_PATH.getName(), photo.getPath());
        long id = insert(values);

        Analytics.getInstance(app).getSyncManager().submitAsync(new SortedListRefresh(new SyncOptions.Builder().setType(1).setLimit(100).setFlag(false).build()));
        await(() -> stateOf(id) % 2 == 1); // the server's list merged into the row: in the cloud
        try (Cursor photos = app.getContentResolver().query(MediaItemQueries.photosUri(), new String[] {"media_item_id"}, null, null, null)) {
            assertEquals(1, photos.getCount());
        }

        MediaViewerActivity viewer = Robolectric.buildActivity(MediaViewerActivity.class,
                MediaViewerActivity.createScrollerForContext(app).withInitItem(id).getIntent()).setup().get();
        MediaImageView page = viewer.findViewById(R.id.tile_image);
        await(page::areTilesReady);
        assertTrue(page.regionDecoder instanceof ClientRegionDecoder);
    }

    private int stateOf(long id) {
        try (Cursor row = app.getContentResolver().query(MediaItemQueries.mediaItemUri(id), new String[] {"state"}, null, null, null)) {
            return row.moveToFirst() ? row.getInt(0) : 0;
        }
    }

    private BriroTixServer server;

    /** The platform's face detector, which sees one face in the middle of any image. */
    @Implements(FaceDetector.class)
    public static class OneFace {
        @RealObject
        private FaceDetector detector;

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void __constructor__(int width, int height, int maxFaces) {
        }

        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            faces[0] = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
                    ReflectionHelpers.ClassParameter.from(FaceDetector.class, detector));
            ReflectionHelpers.setField(faces[0], "mConfidence", 0.9f);
            ReflectionHelpers.setField(faces[0], "mMidPointX", bitmap.getWidth() / 2f);
            ReflectionHelpers.setField(faces[0], "mMidPointY", bitmap.getHeight() / 2f);
            ReflectionHelpers.setField(faces[0], "mEyesDist", 60f);
            return 1;
        }
    }
}
