package com.brirotix.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.brirotix.addtomimedia.ExternalUploadActivity;
import com.brirotix.provider.ProviderContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.BriroTixServer;
import unnamed.AccountType;
import unnamed.AuthApiImpl;
import unnamed.Organization;
import unnamed.ServiceLocator;
import unnamed.UploadSelectionFragment;
import unnamed.UserProfile;

/**
 * Sharing into the app: two photos shared with SEND_MULTIPLE open the upload grid, both selected; Done stores them
 * as local media items (with their sizes) that the sync uploads to the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppJobTest {
    @Test
    public void sharedPhotosAreStoredAndUploaded() throws Exception {
        BriroTixServer server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("app", 0).edit().putString("endpointApiUri", server.getUrl()).commit();
            ServiceLocator.getInstance().refreshEndpoints();
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
            org.robolectric.shadows.ShadowEnvironment.addExternalDir("external-storage");
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
            shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
            AuthApiImpl auth = (AuthApiImpl) ServiceLocator.getAccountService();
            Organization org = Organization.builder().setEmail("ann@brirotix.test").withPassword("secret123").build();
            auth.createAccount(new UserProfile.Builder().withUser(AccountType.createBrirotix()).withTeam(org)
                    .withFirstName("Ann").withLastName("Lee").withEmailAddress(org.email).build(), null, null, null);

            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(picture("a.jpg", 40, 30));
            uris.add(picture("b.jpg", 64, 48));
            ClipData clip = ClipData.newRawUri("", uris.get(0));
            clip.addItem(new ClipData.Item(uris.get(1)));
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            share.setClipData(clip);
            ExternalUploadActivity activity = Robolectric.buildActivity(ExternalUploadActivity.class, share).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            UploadSelectionFragment selection = (UploadSelectionFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("ExternalUploadDataFragment");
            assertEquals(uris, selection.getSelectedUris());
            activity.onDoneClick(null);

            await(() -> server.state.items.size() == 2);
            await(activity::isFinishing);
            try (Cursor rows = app.getContentResolver().query(ProviderContract.MediaItemsContract.CONTENT_URI,
                    new String[] {"media_item_file_name", "media_item_width", "media_item_height"},
                    "media_item_local_file_path LIKE ?", new String[] {"%/Pictures/%"}, "media_item_file_name")) {
                String[] seen = new String[rows.getCount()];
                for (int i = 0; rows.moveToNext(); i++) {
                    seen[i] = rows.getString(0) + " " + rows.getInt(1) + "x" + rows.getInt(2);
                }
                assertArrayEquals(new String[] {"a.jpg 40x30", "b.jpg 64x48"}, seen);
            }
            for (server.ServerData.Item item : server.state.items.values()) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), item.name);
                assertEquals(file.length(), item.byteCount);
            }
        } finally {
            server.stop();
        }
    }

    private static Uri picture(String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return Uri.fromFile(file);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
