package com.brirotix.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.brirotix.JobTestSupport;
import com.brirotix.PlayServicesMaps;
import com.brirotix.ui.sidebar.SidebarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import server.BriroTixServer;
import server.ServerData;
import unnamed.DiscoverMapFragment;
import unnamed.SidebarTab;

/**
 * The places map: Ada's photos taken in Paris (two) and Rome, placed by the server (geotags), open on Discover's
 * "View on map" as the map's markers of the zoom's places, and a marker's tap lists that place's photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesMaps.Availability.class)
public class DiscoverPlacesMapJobTest extends JobTestSupport {
    @Test
    public void mapShowsThePlacesAndAMarkerListsItsPhotos() throws Exception {
        BriroTixServer server = startServer();
        phone();
        PlayServicesMaps.install();
        ServerData.Account ada = account(server, "ada@brirotix.test", "abc123");
        double[][] taken = {{48.8584, 2.2945}, {48.8606, 2.3376}, {41.8902, 12.4922}};
        for (int i = 0; i < taken.length; i++) {
            serverPhoto(server, ada, "p" + i + ".jpg", 1684000000000L + i * 3600000L);
        }
        for (ServerData.Item item : server.state.items.values()) {
            item.location = taken[item.name.charAt(1) - '0'];
            server.state.geotag(item);
        }
        signIn("ada@brirotix.test", "abc123");
        unnamed.Analytics.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getCloudAvailabilityChecker().checkAvailability(true).blockingGet();
        ShadowChoreographer.setPaused(true);
        settle();
        SidebarActivity home = Robolectric.buildActivity(SidebarActivity.class).setup().get();
        settle();
        home.toggleSidebar();
        home.onSidebarItemClick(SidebarTab.discover);
        View root = home.getWindow().getDecorView();
        await(() -> withText(root, "View on map") != null);
        tap(root, "View on map");
        settle();

        // The map fits the places; at its zoom the countries show, a marker each (the cells of Paris and Rome).
        List<View> markers = new ArrayList<>();
        collect(fragment(home.getSupportFragmentManager(), DiscoverMapFragment.class).getView(), markers);
        assertEquals(2, markers.size());

        // The northern marker's tap (Paris) lists its two photos, under its localities.
        markers.sort(java.util.Comparator.comparing(View::getTranslationY));
        markers.get(0).performClick();
        settle();
        assertEquals("48°N 2°E", text(root, "action_bar_title"));
        assertEquals("2 photos", text(root, "action_bar_sub_title"));
        assertNotNull(withText(root, "48.8°N 2.3°E"));
    }

    private static void collect(View view, List<View> markers) {
        if (view instanceof PlayServicesMaps.MapMarker) {
            markers.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), markers);
        }
    }
}
