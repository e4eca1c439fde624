package com.brirotix.mediaviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brirotix.orbic.R;
import com.brirotix.provider.MMContentProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import server.BriroTixServer;
import server.ServerData;
import unnamed.LoginSession;
import unnamed.ServiceLocator;

import unnamed.FileIdColumn;
import unnamed.MediaItemQueries;

/**
 * The media viewer job: two photos of June as a home timeline tap opens them, paged, and Delete asks first.
 * (Confirming does not yet remove the item: see the lead's notes on DeleteMediaItemsTask.)
 */
@RunWith(RobolectricTestRunner.class)
public class MediaViewerJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    private long insertPhoto(String name, long takenOn) {
        ContentValues values = new ContentValues();
        values.put(FileIdColumn.FILE_NAME.getName(), name);
        values.put(FileIdColumn.MEDIA_TYPE.getName(), 1);
        values.put(FileIdColumn.STATE.getName(), 0x03); // in the cloud, wanted there
        values.put(FileIdColumn.GROUP_ID.getName(), -1L);
        values.put(FileIdColumn.CLOUD_ID.getName(), takenOn / 1000);
        values.put(FileIdColumn.TAKEN_ON.getName(), takenOn);
        values.put(FileIdColumn.ENCODED_ON.getName(), takenOn);
        values.put(FileIdColumn.LOCAL_FILE_PATH.getName(), "/sdcard/DCIM/Camera/" + name);
        Uri uri = resolver.insert(MediaItemQueries.mediaItemsUri(), values);
        return Long.parseLong(uri.getLastPathSegment());
    }

    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    private String title(MediaViewerActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.media_viewer_title)).getText().toString();
    }

    private BriroTixServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void timelineTapPagesAndDeletes() throws Exception {
        // The manifest's providers, as the phone creates them: WorkManager starts in the startup provider.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.brirotix.orbic.androidx-startup");
        Robolectric.setupContentProvider(MMContentProvider.class, "com.brirotix.orbic");
        // The phone has its shared storage (Environment.isExternalStorageManager reads it).
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
        // Ada is signed in (against the server replacement, a new run of the app's singletons).
        LoginSession.instance = null;
        Field locator = ServiceLocator.class.getDeclaredField("instance");
        locator.setAccessible(true);
        locator.set(null, null);
        server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        context.getSharedPreferences("app", 0).edit().putString("endpointApiUri", server.getUrl()).commit();
        ServerData.Account ada = new ServerData.Account();
        ada.id = server.state.nextId++;
        ada.email = "ada@brirotix.test";
        ada.password = "abc123";
        server.state.accounts.put(ada.id, ada);
        LoginSession.getInstance(context).loginWithCredentials("ada@brirotix.test", "abc123");
        for (int i = 0; i < 30 && !LoginSession.getInstance(context).isLoggedIn(); i++) settle(); // the sign-in ends after its sync
        assertTrue(LoginSession.getInstance(context).isLoggedIn());

        long june5 = 1749081600000L;
        long b = insertPhoto("b.jpg", june5);
        insertPhoto("a.jpg", june5 - 3 * 86400000L);

        MediaViewerActivity viewer = Robolectric.buildActivity(MediaViewerActivity.class,
                MediaViewerActivity.createScrollerForContext(context).withInitItem(b).getIntent()).setup().get();
        settle();
        assertEquals("1 of 2", title(viewer));

        ViewPager pager = viewer.findViewById(R.id.media_pager_view_pager);
        pager.setCurrentItem(1);
        settle();
        assertEquals("2 of 2", title(viewer));

        viewer.findViewById(R.id.media_view_phone_bar_delete).performClick();
        settle();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete this item?", ((TextView) confirm.findViewById(R.id.base_dialog_title)).getText().toString());
    }
}
