package com.brirotix.mediaviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.database.Cursor;

import com.brirotix.JobTestSupport;
import com.brirotix.ui.sidebar.SidebarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import server.BriroTixServer;
import server.ServerData;
import unnamed.AccountSettingsFragment;
import unnamed.DeleteMediaItemsBuilder;
import unnamed.FavoriteMediaArgs;
import unnamed.MediaItemQueries;
import unnamed.SidebarTab;

/**
 * Recently deleted: two of Ann's photos (a.jpg a favourite) deleted in the viewer wait on the cloud tab of Settings' Recently deleted (they
 * have their cloud ids); a tap opens one in
 * the viewer's restore mode, whose Restore brings it back to the server and home (POST mediaitems/restore), still a
 * favourite; the
 * other one's Delete there deletes it for good (POST mediaitems/permanentdelete), and it leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RecentlyDeletedJobTest extends JobTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();

    private int homeCount() {
        try (Cursor home = context.getContentResolver().query(MediaItemQueries.homeUri(), new String[] {"media_item_id"}, null, null, null)) {
            return home.getCount();
        }
    }

    private ActivityController<SidebarActivity> home;

    /** A tap on the deleted item's row opens the viewer on it, over the settings. */
    private ActivityController<MediaViewerActivity> open(String name) throws Exception {
        await(() -> withText(home.get().getWindow().getDecorView(), name) != null);
        tap(home.get().getWindow().getDecorView(), name);
        home.pause().stop();
        ActivityController<MediaViewerActivity> viewer = Robolectric.buildActivity(MediaViewerActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        settle();
        return viewer;
    }

    /** The viewer closes, and the settings show again. */
    private void close(ActivityController<MediaViewerActivity> viewer) throws Exception {
        viewer.pause().stop().destroy();
        home.restart().start().resume();
        settle();
    }

    @Test
    public void restoreAndDeleteForGood() throws Exception {
        BriroTixServer server = startServer();
        phone();
        ServerData.Account ann = account(server, "ann@brirotix.test", "secret123");
        signIn(ann.email, "secret123");
        long a = cloudPhoto(server, ann.id, "a.jpg", System.currentTimeMillis());
        long aFile = server.state.nextId - 1;
        long b = cloudPhoto(server, ann.id, "b.jpg", System.currentTimeMillis());
        long bFile = server.state.nextId - 1;
        new FavoriteMediaArgs().setMediaItemIds(a).setFavorite(true).send(context);
        await(() -> server.state.items.get(aFile).favorite);
        new DeleteMediaItemsBuilder().setMediaItemIds(a, b).setDeleteLocalCopy(true).setDeleteCloudCopy(true).startDelete(context);
        await(() -> server.state.items.get(aFile).deleted && server.state.items.get(bFile).deleted && homeCount() == 0);
        // The delete's banner says what went where (the manager drops a banner with no text).
        await(() -> unnamed.Analytics.getInstance(context).notificationManager().pending.stream()
                .anyMatch(entry -> entry.notification.getEndSpan() != null));

        ShadowChoreographer.setPaused(true);
        home = Robolectric.buildActivity(SidebarActivity.class).setup();
        settle();
        home.get().toggleSidebar();
        home.get().onSidebarItemClick(SidebarTab.account);
        settle();
        fragment(home.get().getSupportFragmentManager(), AccountSettingsFragment.class).openRecentlyDeleted();
        settle();
        tap(home.get().getWindow().getDecorView(), "In the cloud"); // the photos have their cloud ids
        settle();

        // Restore: a.jpg is back on the server and home.
        ActivityController<MediaViewerActivity> viewer = open("a.jpg");
        viewer.get().findViewById(com.brirotix.orbic.R.id.media_view_phone_bar_restore).performClick();
        await(() -> !server.state.items.get(aFile).deleted && homeCount() == 1);
        assertTrue(server.state.items.get(aFile).favorite);
        try (Cursor favorites = context.getContentResolver().query(MediaItemQueries.favoritesUri(), new String[] {"media_item_id"}, null, null, null)) {
            assertEquals(1, favorites.getCount());
        }
        close(viewer);

        // Delete for good: b.jpg leaves the server and the list.
        viewer = open("b.jpg");
        viewer.get().findViewById(com.brirotix.orbic.R.id.media_view_phone_bar_delete).performClick();
        await(() -> !server.state.items.containsKey(bFile));
        close(viewer);
        assertNull(withText(home.get().getWindow().getDecorView(), "a.jpg"));
        assertNull(withText(home.get().getWindow().getDecorView(), "b.jpg"));
        // The emptied tab says so under its tabs.
        View pager = view(home.get().getWindow().getDecorView(), "recently_deleted_view_pager");
        await(() -> withText(pager, "Nothing to show here") != null);
    }
}
