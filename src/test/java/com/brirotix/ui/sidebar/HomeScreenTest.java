package com.brirotix.ui.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import unnamed.LoginSession;
import unnamed.PhotoStacksFragment;
import unnamed.SidebarFragment2;
import unnamed.SidebarTab;
import unnamed.TimelineFragment;

/**
 * The home screen job: a user who skipped the sign-in opens SidebarActivity. Home shows its timeline (the home
 * items' query), the title opens the sidebar's rows, and Photos opens the photos timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static TimelineFragment timeline(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof TimelineFragment && fragment.isResumed()) {
                return (TimelineFragment) fragment;
            }
            TimelineFragment child = timeline(fragment.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) { // the loaders query on background threads
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void homeThenTheSidebarRowsThenPhotos() throws Exception {
        // The activity indicator animates while shown: frames come as the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        LoginSession.getInstance(app).logOut();

        SidebarActivity activity = Robolectric.buildActivity(SidebarActivity.class).setup().get();
        settle();
        assertEquals(SidebarTab.h, activity.getCurrentSection());
        TimelineFragment home = timeline(activity.getSupportFragmentManager());
        assertTrue(home instanceof SidebarFragment2);
        assertEquals(0, home.getViewMode());
        assertNotNull(home.getCurrentState()); // the home items' query ran

        assertTrue(activity.toggleSidebar());
        assertTrue(activity.isSidebarVisible());
        // Home, Photos, Videos, a divider, Favorites, Collections, Discover, Uploads, a divider, Account.
        assertEquals(10, activity.sidebarItemCount);

        activity.onSidebarItemClick(SidebarTab.photos);
        settle();
        assertEquals(SidebarTab.photos, activity.getCurrentSection());
        TimelineFragment photos = timeline(activity.getSupportFragmentManager());
        assertTrue(photos instanceof PhotoStacksFragment);
        assertEquals(1, photos.getViewMode());
        assertNotNull(photos.getCurrentState());
    }
}
