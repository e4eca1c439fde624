package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.brirotix.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.BriroTixServer;
import server.ServerData;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backup job: a photo lands on the device (its file and MediaStore row), MediaRefreshTask finds it, and the app's
 * sync (camera upload on) uploads it in segments to the server replacement, which then holds and lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoBackupSyncTest {
    @Test
    public void devicePhotoIsBackedUpToTheServer() throws Exception {
        BriroTixServer server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("app", 0).edit().putString("endpointApiUri", server.getUrl()).commit();
            ServiceLocator.getInstance().refreshEndpoints();
            // Android creates the app's providers as it starts (WorkManager starts in one); the device's MediaStore.
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
            Robolectric.setupContentProvider(AppStart.DeviceStore.class, "media");
            // A phone has its shared storage volume and a battery that is not low.
            org.robolectric.shadows.ShadowEnvironment.addExternalDir("external-storage");
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));

            // Sign up (as CloudUploadTask does), then camera upload on (as the upload settings save it).
            AuthApiImpl auth = (AuthApiImpl) ServiceLocator.getAccountService();
            Organization org = Organization.builder().setEmail("ada@brirotix.test").withPassword("abc123").build();
            auth.createAccount(new UserProfile.Builder().withUser(AccountType.createBrirotix()).withTeam(org)
                    .withFirstName("Ada").withLastName("Lovelace").withEmailAddress(org.email).build(), null, null, null);
            new UploadPrefs().setUploadPrefsJson(UploadPreferences.DEFAULT.copy().setAutoUploadEnabled(true)
                    .setUploadCamera(true).setWifiOnly(false).toJson()).setUploadCamera(true).publishUpdate(app);

            // A photo lands in DCIM/Camera with its MediaStore row; the device tells the app.
            File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg");
            photo.getParentFile().mkdirs();
            byte[] bytes = "the bytes of a photo on the device".getBytes("UTF-8");
            Files.write(photo.toPath(), bytes);
            ContentValues row = new ContentValues();
            row.put("_data", photo.getPath());
            row.put("_display_name", "a.jpg");
            row.put("mime_type", "image/jpeg");
            row.put("media_type", 1);
            row.put("_size", bytes.length);
            row.put("date_modified", photo.lastModified() / 1000);
            row.put("datetaken", photo.lastModified());
            row.put("bucket_display_name", "Camera");
            Uri uri = app.getContentResolver().insert(Uri.parse("content://media/external/file"), row);
            MediaRefreshTask.requestRefresh(app, uri);

            await(() -> !server.state.items.isEmpty());
            ServerData.Item item = server.state.items.values().iterator().next();
            assertEquals("a.jpg", item.name);
            assertEquals(bytes.length, item.byteCount);
        } finally {
            server.stop();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
