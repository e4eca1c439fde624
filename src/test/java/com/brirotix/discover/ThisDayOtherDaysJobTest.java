package com.brirotix.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.AppStart;
import com.brirotix.JobTestSupport;
import com.brirotix.orbic.R;
import com.brirotix.thisday.calendar.DatePickerDialogFragment;
import com.brirotix.thisday.video.ThisDayVideoFragment;
import com.brirotix.ui.sidebar.SidebarActivity;
import com.brirotix.video.TestVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

import server.BriroTixServer;
import server.ServerData;
import server.ServerState;
import unnamed.SidebarTab;
import unnamed.ThisDayFragment;

/**
 * This Day's other days: Ada's one favourite is two years back, a month off today's date, so This Day offers Surprise
 * me, which tells the favourite's day; the calendar's pick of another day of that month tells that day (its photo and
 * video, dayActivity/{day}), Share opens the share sheet with both, and the day's video plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ThisDayOtherDaysJobTest extends JobTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void calendarPicksAnotherDayToShareAndPlay() throws Exception {
        BriroTixServer server = startServer();
        phone();
        AppStart.mediaPlayer(app);
        ServerData.Account ada = account(server, "ada@brirotix.test", "abc123");
        ada.confirmed = true;
        Calendar favouriteDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        favouriteDay.add(Calendar.DAY_OF_YEAR, 30 - 2 * 365);
        favouriteDay.set(favouriteDay.get(Calendar.YEAR), favouriteDay.get(Calendar.MONTH), favouriteDay.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        favouriteDay.set(Calendar.MILLISECOND, 0);
        Calendar otherDay = (Calendar) favouriteDay.clone();
        otherDay.add(Calendar.DAY_OF_MONTH, favouriteDay.get(Calendar.DAY_OF_MONTH) > 15 ? -10 : 10);
        serverPhoto(server, ada, "a.jpg", favouriteDay.getTimeInMillis() + 36000000L);
        serverPhoto(server, ada, "b.jpg", otherDay.getTimeInMillis() + 36000000L);
        serverPhoto(server, ada, "v.mp4", otherDay.getTimeInMillis() + 39600000L);
        for (ServerData.Item item : server.state.items.values()) {
            item.favorite = item.name.equals("a.jpg");
            if (item.name.equals("v.mp4")) {
                item.mediaType = "video";
                item.data = Files.readAllBytes(TestVideos.write(new File(app.getCacheDir(), "v.mp4"), 20, 30).toPath());
                item.byteCount = item.data.length;
                item.md5 = ServerState.md5(item.data);
            }
        }
        signIn("ada@brirotix.test", "abc123");
        unnamed.Analytics.getInstance(app).getCloudAvailabilityChecker().checkAvailability(true).blockingGet();
        ShadowChoreographer.setPaused(true);
        settle();
        SidebarActivity home = Robolectric.buildActivity(SidebarActivity.class).setup().get();
        settle();
        home.toggleSidebar();
        home.onSidebarItemClick(SidebarTab.discover);
        settle();
        withText(home.getWindow().getDecorView(), "Show").performClick();
        settle();

        // No favourite day near today's date: the placeholder's Surprise me tells the favourite's day.
        ThisDayFragment thisDay = fragment(home.getSupportFragmentManager(), ThisDayFragment.class);
        tap(home.getWindow().getDecorView(), "Surprise me");
        settle();
        assertEquals(favouriteDay.getTimeInMillis(), thisDay.dayHost.getDayData().selectedDate);

        // The calendar, on the favourite's month: another day's cell tells that day.
        home.findViewById(R.id.this_day_watch_again_calendar_button).performClick();
        settle();
        ViewGroup month = fragment(home.getSupportFragmentManager(), DatePickerDialogFragment.class).calendarLayout;
        for (int i = 0; i < month.getChildCount(); i++) {
            if (((Long) otherDay.getTimeInMillis()).equals(month.getChildAt(i).getTag()) && month.getChildAt(i).isShown()) {
                month.getChildAt(i).performClick();
            }
        }
        settle();
        assertEquals(otherDay.getTimeInMillis(), thisDay.dayHost.getDayData().selectedDate);
        assertEquals(1, thisDay.dayHost.getDayData().photos.size());
        assertEquals(1, thisDay.dayHost.getDayData().videos.size());

        // Share: the share sheet with the day's two items.
        home.findViewById(R.id.this_day_watch_again_share_button).performClick();
        settle();
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share 2 files"));
        ShadowDialog.getLatestDialog().dismiss();
        settle();

        // The day's video plays (from the server's stream).
        home.findViewById(R.id.this_day_videos).performClick();
        settle(1);
        ThisDayVideoFragment video = fragment(home.getSupportFragmentManager(), ThisDayVideoFragment.class);
        await(() -> video.videoPlayer.player.getPosition() > 1000);
        assertEquals(View.GONE, video.getView().findViewById(R.id.shade).getVisibility());
    }
}
