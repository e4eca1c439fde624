package com.brirotix.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.midrive.tags.EditTagsActivity;
import com.brirotix.orbic.R;
import com.brirotix.sharing.BriroTixUriActivity;
import com.brirotix.ui.sidebar.HomeScreenTest;
import com.brirotix.ui.sidebar.SidebarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.BriroTixServer;
import server.ServerData;
import unnamed.AccountType;
import unnamed.AuthApiImpl;
import unnamed.FavoriteMediaArgs;
import unnamed.FileIdColumn;
import unnamed.LoginSession;
import unnamed.MediaItemQueries;
import unnamed.MediaTagArgs;
import unnamed.Organization;
import unnamed.ServiceLocator;
import unnamed.SidebarTab;
import unnamed.ThisDayFragment;
import unnamed.RenameTagDialog;

/**
 * The tags job: two of Ada's photos in the cloud get the tag "Beach" from the tag editor that the selection's
 * Manage tags opens (POST tags/bulk), and Discover lists Beach with its two items; taken this day last year and
 * made favourites, they are This Day's story.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTagsJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void manageTagsThenDiscoverListsTheTag() throws Exception {
        BriroTixServer server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        try {
            LoginSession.instance = null;
            java.lang.reflect.Field locator = ServiceLocator.class.getDeclaredField("instance");
            locator.setAccessible(true);
            locator.set(null, null);
            app.getSharedPreferences("app", 0).edit().putString("endpointApiUri", server.getUrl()).commit();
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
            Robolectric.setupContentProvider(com.brirotix.AppStart.DeviceStore.class, "media");
            ServerData.Account ada = new ServerData.Account();
            ada.id = server.state.nextId++;
            ada.email = "ada@brirotix.test";
            ada.password = "abc123";
            ada.confirmed = true;
            server.state.accounts.put(ada.id, ada);
            java.util.Calendar lastYear = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
            lastYear.add(java.util.Calendar.YEAR, -1);
            lastYear.set(lastYear.get(java.util.Calendar.YEAR), lastYear.get(java.util.Calendar.MONTH), lastYear.get(java.util.Calendar.DAY_OF_MONTH), 0, 0, 0);
            lastYear.set(java.util.Calendar.MILLISECOND, 0);
            HomeScreenTest.serverPhoto(server, ada, "a.jpg", lastYear.getTimeInMillis() + 36000000L);
            HomeScreenTest.serverPhoto(server, ada, "b.jpg", lastYear.getTimeInMillis() + 39600000L);
            Organization login = Organization.builder().setEmail("ada@brirotix.test").withPassword("abc123").build();
            ((AuthApiImpl) ServiceLocator.getAccountService()).login(AccountType.createBrirotix(), login, null, Long.MIN_VALUE);
            unnamed.Analytics.getInstance(app).getCloudAvailabilityChecker().checkAvailability(true).blockingGet();
            ShadowChoreographer.setPaused(true);
            HomeScreenTest.settle();

            // The two synced items, as the selection hands them to the tag editor.
            List<Long> ids = new ArrayList<>();
            try (Cursor cursor = app.getContentResolver().query(MediaItemQueries.mediaItemsUri(),
                    new String[]{FileIdColumn.ID.getName()}, FileIdColumn.CLOUD_ID.getName() + " IS NOT NULL", null, null)) {
                while (cursor.moveToNext()) ids.add(cursor.getLong(0));
            }
            assertEquals(2, ids.size());
            Intent intent = new Intent(app, EditTagsActivity.class);
            intent.putExtra("actionBuilder", new MediaTagArgs().setMediaItemIds(new long[]{ids.get(0), ids.get(1)}).getBundle());
            EditTagsActivity editor = Robolectric.buildActivity(EditTagsActivity.class, intent).setup().get();
            HomeScreenTest.settle();
            EditText input = editor.findViewById(R.id.midrive_tag_input);
            input.setText("Beach");
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            HomeScreenTest.settle();
            editor.findViewById(R.id.manage_tags_done).performClick();
            HomeScreenTest.settle();
            ServerData.Tag beach = null;
            for (ServerData.Tag tag : server.state.tags.values()) beach = tag;
            assertNotNull(beach);
            assertEquals("Beach", beach.name);
            assertEquals(2, beach.fileIds.size());

            // Discover lists Beach with its two items.
            SidebarActivity home = Robolectric.buildActivity(SidebarActivity.class).setup().get();
            HomeScreenTest.settle();
            home.toggleSidebar();
            home.onSidebarItemClick(SidebarTab.discover);
            HomeScreenTest.settle();
            withText(home.getWindow().getDecorView(), "All tags (1)").performClick();
            HomeScreenTest.settle();
            View row = withText(home.getWindow().getDecorView(), "Beach (2)");
            assertNotNull(row);

            // Beach opens its two photos.
            ((View) row.getParent()).performClick();
            HomeScreenTest.settle();
            assertNotNull(withText(home.getWindow().getDecorView(), "2 photos"));
            home.onBackPressed();
            HomeScreenTest.settle();

            // VIEW brirotix://tags/Beach opens the same items.
            BriroTixUriActivity link = Robolectric.buildActivity(BriroTixUriActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("brirotix://tags/Beach"))).setup().get();
            SidebarActivity linked = Robolectric.buildActivity(SidebarActivity.class, shadowOf(link).getNextStartedActivity()).setup().get();
            HomeScreenTest.settle();
            assertNotNull(withText(linked.getWindow().getDecorView(), "Beach"));
            assertNotNull(withText(linked.getWindow().getDecorView(), "2 photos"));
            linked.finish();
            HomeScreenTest.settle();

            // Rename (Beach's row held down, then Rename): an empty name sends nothing and keeps the dialog; "Sea" renames the row.
            ((View) withText(home.getWindow().getDecorView(), "Beach (2)").getParent()).performLongClick();
            HomeScreenTest.settle();
            home.findViewById(R.id.discover_edit_bar_rename).performClick();
            HomeScreenTest.settle();
            RenameTagDialog rename = find(home.getSupportFragmentManager(), RenameTagDialog.class);
            EditText name = rename.getView().findViewById(R.id.rename_tag_input);
            name.setText("");
            rename.getView().findViewById(R.id.rename_tag_button).performClick();
            HomeScreenTest.settle();
            assertNotNull(find(home.getSupportFragmentManager(), RenameTagDialog.class));
            name.setText("Sea");
            rename.getView().findViewById(R.id.rename_tag_button).performClick();
            HomeScreenTest.settle();
            assertNotNull(withText(home.getWindow().getDecorView(), "Sea (2)"));

            // Remove: DELETE tags/{id}, and the row goes.
            ((View) withText(home.getWindow().getDecorView(), "Sea (2)").getParent()).performLongClick();
            HomeScreenTest.settle();
            home.findViewById(R.id.discover_edit_bar_remove).performClick();
            HomeScreenTest.settle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            HomeScreenTest.settle();
            assertTrue(server.state.tags.isEmpty());
            assertNull(withText(home.getWindow().getDecorView(), "Sea (2)"));

            // This Day: both favourites, the card's Show tells last year's day with its two photos (dayActivity/{day});
            // Surprise me shows the day that the server picks among the favourites' days.
            new FavoriteMediaArgs().setMediaItemIds(ids.get(0), ids.get(1)).setFavorite(true).send(app);
            HomeScreenTest.settle();
            withText(home.getWindow().getDecorView(), "Show").performClick();
            HomeScreenTest.settle();
            ThisDayFragment thisDay = find(home.getSupportFragmentManager(), ThisDayFragment.class);
            assertEquals(lastYear.getTimeInMillis(), thisDay.dayHost.getDayData().selectedDate);
            assertEquals(2, thisDay.dayHost.getDayData().photos.size());
            assertEquals("2 photos", ((TextView) home.findViewById(R.id.this_day_section_text)).getText().toString());
            // The story is told once its photos have loaded or failed (these bytes are no image).
            assertEquals(thisDay.formatDate(R.string.this_day_title_date_format, lastYear.getTimeInMillis()),
                    ((TextView) home.findViewById(R.id.this_day_title_text)).getText().toString());
            assertEquals(2, server.state.items.size());
            home.findViewById(R.id.this_day_watch_again_surprise_me_button).performClick();
            HomeScreenTest.settle();
            assertEquals(lastYear.getTimeInMillis(), thisDay.dayHost.getDayData().selectedDate);
            assertEquals(2, thisDay.dayHost.getDayData().photos.size());
        } finally {
            server.stop();
        }
    }
}
