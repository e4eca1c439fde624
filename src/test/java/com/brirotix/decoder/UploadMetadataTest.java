package com.brirotix.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.os.Looper;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.provider.MMContentProvider;
import com.brirotix.ui.components.scaleimage.MediaImageView;
import com.google.gson.JsonObject;

import org.junit.After;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import server.BriroTixServer;
import server.ServerData;
import unnamed.Analytics;
import unnamed.ClientRegionDecoder;
import unnamed.DecoderClient;
import unnamed.FileIdColumn;
import unnamed.LoginSession;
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
public class UploadMetadataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Android creates and binds the app's two services as the app binds them. */
    private void bindServices() {
        for (Class<? extends android.app.Service> service : new Class[] {DecoderService.class, com.brirotix.facedetector.FaceDetectorService.class}) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service),
                    Robolectric.buildService(service).create().get().onBind(new Intent(app, service)));
        }
    }

    private File photo() throws Exception {
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    private void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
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

    /**
     * An uploaded photo (its row holds the cloud id and no cloud bit, as the upload leaves it) stays one row of
     * u/-/photos when the server's sorted list comes, and its viewer page decodes its tiles through DecoderService.
     */
    @Test
    public void uploadedPhotoListsOnceAndItsPageDecodesThroughTheService() throws Exception {
        bindServices();
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.brirotix.orbic.androidx-startup");
        Robolectric.setupContentProvider(MMContentProvider.class, "com.brirotix.orbic");
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
        server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        app.getSharedPreferences("app", 0).edit().putString("endpointApiUri", server.getUrl()).commit();
        ServerData.Account ada = new ServerData.Account();
        ada.id = server.state.nextId++;
        ada.email = "ada@brirotix.test";
        ada.password = "abc123";
        server.state.accounts.put(ada.id, ada);
        LoginSession.getInstance(app).loginWithCredentials("ada@brirotix.test", "abc123");
        await(() -> LoginSession.getInstance(app).isLoggedIn());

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
        ContentValues values = new ContentValues();
        values.put(FileIdColumn.FILE_NAME.getName(), "photo.jpg");
        values.put(FileIdColumn.MEDIA_TYPE.getName(), 1);
        values.put(FileIdColumn.STATE.getName(), 12); // on the device and wanted there; uploaded: its cloud id
        values.put(FileIdColumn.GROUP_ID.getName(), -1L);
        values.put(FileIdColumn.CLOUD_ID.getName(), item.fileId);
        values.put(FileIdColumn.ENCODED_ON.getName(), item.encodedOn);
        values.put(FileIdColumn.LOCAL_FILE_PATH.getName(), photo.getPath());
        long id = ContentUris.parseId(app.getContentResolver().insert(MediaItemQueries.mediaItemsUri(), values));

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

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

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
