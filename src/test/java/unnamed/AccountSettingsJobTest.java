package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.account.LogoutDialogFragment;
import com.brirotix.accountsettings.items.AccountSettingsFrameItem;
import com.brirotix.accountsettings.items.AccountSettingsItem;
import com.brirotix.app.App;
import com.brirotix.freestorage.notification.FreeStorageNotificationService;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;
import com.brirotix.util.view.UsageBar;

import com.brirotix.JobTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;

import server.BriroTixServer;
import server.ServerData;

/**
 * The account settings job: a signed-in account opens the sidebar's account section, which shows its
 * name, address and plan, opens the plan's use, and logs out, against the server replacement on a free
 * localhost port.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobTest extends JobTestSupport {
    private BriroTixServer server;

    @Before
    public void setUp() throws Exception {
        // The activity indicator animates while shown: frames come as the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        server = startServer();
    }

    @Test
    public void signedInAccountOpensSettingsAndLogsOut() throws Exception {
        LoginSession session = annSignsIn();

        SidebarActivity sidebar = Robolectric.buildActivity(SidebarActivity.class, App.createNavigateIntent(
                RuntimeEnvironment.getApplication(), SectionRoutes.CollectionsRoutes.collectionListRoute(),
                SidebarActivity.class)).setup().get();
        settle();
        sidebar.selectSection(SidebarTab.account);
        settle();

        View root = sidebar.getWindow().getDecorView();
        assertEquals("Ann Lee", text(root, "user_name"));
        assertEquals("ann@brirotix.test", text(root, "user_email"));
        assertEquals("Free", text(root, "current_plan_name"));
        // The used share and space, under the plan's name (a horizontal row gave them no width).
        assertEquals("30.00% used", text(root, "used_space_percent"));
        assertEquals("1.50 GB of 5.00 GB used", text(root, "used_space"));
        assertTrue(view(root, "used_space").getWidth() > 0);
        // The bar's first colour is the photos': its segment spans the photo's bytes.
        assertEquals(3L << 29, ((UsageBar) view(root, "plan_space_used_bar")).data[0], 0);
        assertEquals(View.VISIBLE, view(root, "account_security_settings").getVisibility());
        assertEquals("Recently deleted", ((AccountSettingsFrameItem) view(root, "recently_deleted_settings")).itemView.getText().toString());

        // The plan row opens the plan's use by kind, and back returns to the settings.
        view(root, "account_plan_info").performClick();
        settle();
        assertEquals("1.50 GB", text(view(root, "plan_info_photos"), "content_size"));
        assertEquals("0.00 GB", text(view(root, "plan_info_videos"), "content_size"));
        sidebar.onBackPressed();
        settle();
        // Security: the two-step switch has its label; with two-step off no number row shows.
        view(root, "account_security_settings").performClick();
        settle();
        assertEquals("Two-step verification", text(root, "tfa_switch"));
        assertFalse(view(root, "other_phone_number").isShown());
        assertFalse(view(root, "other_number_delete_btn").isShown());
        sidebar.onBackPressed();
        settle();
        assertEquals(View.VISIBLE, view(root, "account_logout").getVisibility());
        AccountSettingsItem logout = (AccountSettingsItem) view(root, "account_logout");
        assertEquals("Log out", logout.getText().toString());
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        settle();
        AccountSettingsFragment settings = FragmentManager.findFragment(logout);
        LogoutDialogFragment dialog = (LogoutDialogFragment) settings.getChildFragmentManager()
                .findFragmentByTag(LogoutDialogFragment.class.getName());
        dialog.positiveButtonLayout.performClick();
        settle();

        assertFalse(session.isLoggedIn());
        assertTrue(session.isSkippedLogin());
        assertFalse(ServiceLocator.getSessionStore().hasPendingChanges());
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.GONE, view(root, "account_settings_user_info").getVisibility());
        assertEquals(View.GONE, view(root, "account_security_settings").getVisibility());
    }

    @Test
    public void freeUpScreenOffersTheBackedUpCopiesThatTheDailyCheckFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        phone();
        annSignsIn();
        // A photo of 2021 on the phone's storage, queued by camera upload (wanted in the cloud, on the device: 2 | 4 | 8).
        File file = cameraFile("hills.jpg");
        Files.write(file.toPath(), new byte[4096]);
        ContentValues row = photoRow("hills.jpg", 0x0E, 1625133600000L);
        row.put(FileIdColumn.LOCAL_FILE_PATH.getName(), file.getPath());
        android.net.Uri stored = mediaStoreRow(file);
        row.put(FileIdColumn.LOCAL_ITEM_ID.getName(), Long.parseLong(stored.getLastPathSegment()));
        long id = insert(row);
        // Its upload ends as the uploader ends it: the server's file 77 is the item now.
        SyncManager sync = Analytics.getInstance(app).getSyncManager();
        sync.submitAsync(context -> context.execute(new MediaItemUploadCompleteTask(app, id, 77L, 2, 0L)).isSuccess() ? SyncResult.Ok : SyncResult.ServerError).get();
        sync.submitAsync(new FreeStorageInfoSyncTask()).get();

        // The free-storage link's route: its screen offers the copy's size, and Free up hands the copy to the delete and its progress.
        SidebarActivity sidebar = Robolectric.buildActivity(SidebarActivity.class,
                App.createNavigateIntent(app, SectionRoutes.startRoute(), SidebarActivity.class)).setup().get();
        settle();
        View root = sidebar.getWindow().getDecorView();
        assertTrue(text(root, "free_storage_text").contains(Formatter.formatShortFileSize(app, 4096)));
        view(root, "free_storage_button").performClick();
        settle();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(FreeStorageNotificationService.class.getName()));
        assertArrayEquals(new long[]{id}, started.getLongArrayExtra("com.brirotix.freestorage.notification.MEDIA_ITEMS_IDS_EXTRA"));
        // The delete drops the device copy of the backed-up photo, and its MediaStore row.
        await(() -> !file.exists());
        await(() -> {
            try (android.database.Cursor rows = app.getContentResolver().query(stored, null, null, null, null)) {
                return rows.getCount() == 0;
            }
        });
    }

    /** Ann signs in; the server holds her 1.5 GB photo. */
    private LoginSession annSignsIn() throws Exception {
        ServerData.Account ann = account(server, "ann@brirotix.test", "abc123");
        ann.firstName = "Ann";
        ann.lastName = "Lee";
        ServerData.Item photo = new ServerData.Item();
        photo.fileId = server.state.nextId++;
        photo.accountId = ann.id;
        photo.name = "beach.jpg";
        photo.mediaType = "photo";
        photo.byteCount = 3L << 29; // 1.5 GB
        server.state.items.put(photo.fileId, photo);
        LoginSession session = signIn("ann@brirotix.test", "abc123"); // the sign-in ends after its sync
        settle(); // its sync's last answers come back
        return session;
    }
}
