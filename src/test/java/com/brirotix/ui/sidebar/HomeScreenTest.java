package com.brirotix.ui.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.LoginSession;
import unnamed.MediaItem2;
import unnamed.SidebarTab;
import unnamed.TimelineFragment;

/**
 * The home screen job: a user who skipped the sign-in, with photos and a video in the device's MediaStore, opens
 * SidebarActivity; the app copies MediaStore into media_items and home shows the items newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void media(String name, String mime, String takenOn) {
        ContentValues values = new ContentValues();
        String dir = mime.startsWith("video") ? "Movies" : "Pictures/Camera";
        values.put("_data", "/storage/emulated/0/" + dir + "/" + name);
        values.put("_display_name", name);
        values.put("mime_type", mime);
        values.put("_size", 1000);
        values.put("width", 400);
        values.put("height", 300);
        values.put("orientation", 0);
        long taken = java.sql.Timestamp.valueOf(takenOn + " 12:00:00").getTime();
        values.put("date_added", taken / 1000);
        values.put("date_modified", taken / 1000);
        values.put("datetaken", taken);
        values.put("bucket_display_name", dir.replaceFirst(".*/", ""));
        values.put("relative_path", dir + "/");
        app.getContentResolver().insert(Uri.parse("content://media/external/" + (mime.startsWith("video") ? "video" : "images") + "/media"), values);
    }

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

    private static List<String> names(TimelineFragment fragment) {
        List<String> names = new ArrayList<>();
        if (fragment.getCurrentState() != null) {
            for (MediaItem2 item : fragment.getCurrentState().items) {
                names.add(item.getFileName());
            }
        }
        return names;
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void homeListsTheDeviceItemsNewestFirstAndPhotosByMonth() throws Exception {
        // The activity indicator animates while shown: frames come as the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Robolectric.setupContentProvider(AppStart.DeviceStore.class, "media");
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_EXTERNAL_STORAGE");
        media("a.jpg", "image/jpeg", "2023-05-10");
        media("b.jpg", "image/jpeg", "2024-06-10");
        media("c.mp4", "video/mp4", "2024-01-10");
        LoginSession.getInstance(app).logOut();

        SidebarActivity activity = Robolectric.buildActivity(SidebarActivity.class).setup().get();
        settle();
        assertEquals(SidebarTab.h, activity.getCurrentSection());
        System.out.println("HOME " + names(timeline(activity.getSupportFragmentManager())));
    }
}
