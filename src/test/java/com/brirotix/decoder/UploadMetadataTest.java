package com.brirotix.decoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.os.Looper;

import com.google.gson.JsonObject;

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

import unnamed.DecoderClient;
import unnamed.MediaSyncUploader;

/**
 * The upload's metadata: DecoderService reads a photo's size and EXIF date, FaceDetectorService finds its faces
 * (the platform detector, here a shadow that sees one face), as the uploader binds them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UploadMetadataTest.OneFace.class)
public class UploadMetadataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uploadCarriesSizeDateAndFaces() throws Exception {
        for (Class<? extends android.app.Service> service : new Class[] {DecoderService.class, com.brirotix.facedetector.FaceDetectorService.class}) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service),
                    Robolectric.buildService(service).create().get().onBind(new Intent(app, service)));
        }
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2021:05:01 10:00:00");
        exif.saveAttributes();

        MediaSyncUploader uploader = new MediaSyncUploader();
        uploader.metadataExtractor = new DecoderClient(app);
        uploader.faceDetector = new unnamed.FaceDetector(app);
        JsonObject body = new JsonObject();
        // The uploader runs on a sync thread; the services answer through the main looper.
        CompletableFuture<Void> done = CompletableFuture.runAsync(() -> uploader.addFileMetadata(body, photo, 1));
        for (int i = 0; i < 100 && !done.isDone(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        done.get();

        assertEquals(800, body.get("width").getAsInt());
        assertEquals(600, body.get("height").getAsInt());
        assertEquals("2021-05-01", body.get("encodedOn").getAsString().substring(0, 10));
        assertEquals(1, body.getAsJsonArray("faces").size());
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
