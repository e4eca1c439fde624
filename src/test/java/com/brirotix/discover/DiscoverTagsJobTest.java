package com.brirotix.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import android.app.AlertDialog;
import android.widget.TextView;

import com.brirotix.JobTestSupport;
import com.brirotix.midrive.tags.EditTagsActivity;
import com.brirotix.orbic.R;
import com.brirotix.sharing.BriroTixUriActivity;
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
import unnamed.FavoriteMediaArgs;
import unnamed.FileIdColumn;
import unnamed.MediaItemQueries;
import unnamed.MediaTagArgs;
import unnamed.SidebarTab;
import unnamed.ThisDayFragment;
import unnamed.RenameTagDialog;

/**
 * The tags job: two of Ada's photos in the cloud get the tag "Beach" from the tag editor that the selection's
 * Manage tags opens (POST tags/bulk), and Discover lists Beach with its two items, renamed "Sea" there and on the
 * server (Discover's search finds it by part of its name); taken this day last year and made favourites, they are This
 * Day's story.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTagsJobTest extends JobTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void manageTagsThenDiscoverListsTheTag() throws Exception {
        BriroTixServer server = startServer();
        phone();
        ServerData.Account ada = account(server, "ada@brirotix.test", "abc123");
        ada.confirmed = true;
        java.util.Calendar lastYear = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        lastYear.add(java.util.Calendar.YEAR, -1);
        lastYear.set(lastYear.get(java.util.Calendar.YEAR), lastYear.get(java.util.Calendar.MONTH), lastYear.get(java.util.Calendar.DAY_OF_MONTH), 0, 0, 0);
        lastYear.set(java.util.Calendar.MILLISECOND, 0);
        serverPhoto(server, ada, "a.jpg", lastYear.getTimeInMillis() + 36000000L);
        serverPhoto(server, ada, "b.jpg", lastYear.getTimeInMillis() + 39600000L);
        signIn("ada@brirotix.test", "abc123");
        unnamed.Analytics.getInstance(app).getCloudAvailabilityChecker().checkAvailability(true).blockingGet();
        ShadowChoreographer.setPaused(true);
        settle();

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
        settle();
        EditText input = editor.findViewById(R.id.midrive_tag_input);
        input.setText("Beach");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        editor.findViewById(R.id.manage_tags_done).performClick();
        settle();
        ServerData.Tag beach = null;
        for (ServerData.Tag tag : server.state.tags.values()) beach = tag;
        assertNotNull(beach);
        assertEquals("Beach", beach.name);
        assertEquals(2, beach.fileIds.size());

        // Discover lists Beach with its two items.
        SidebarActivity home = Robolectric.buildActivity(SidebarActivity.class).setup().get();
        settle();
        home.toggleSidebar();
        home.onSidebarItemClick(SidebarTab.discover);
        settle();
        withText(home.getWindow().getDecorView(), "All tags (1)").performClick();
        settle();
        View row = withText(home.getWindow().getDecorView(), "Beach (2)");
        assertNotNull(row);
        // The empty list's text stays out while tags are listed.
        String emptyText = app.getString(R.string.discover_tags_placeholder);
        for (unnamed.IdentifiedItem2 item : fragment(home.getSupportFragmentManager(), unnamed.DiscoverFragment.class).adapter.items) {
            assertFalse(item instanceof unnamed.TagsPlaceholderItem);
        }

        // Beach opens its two photos.
        ((View) row.getParent()).performClick();
        settle();
        assertNotNull(withText(home.getWindow().getDecorView(), "2 photos"));
        home.onBackPressed();
        settle();

        // Search: a name that no tag holds shows the empty state; part of Beach's lists it, whose tap opens its photos.
        tap(home.getWindow().getDecorView(), "Search");
        settle();
        View search = fragment(home.getSupportFragmentManager(), unnamed.SearchDialog.class).getView();
        ((EditText) search.findViewById(R.id.discover_search_input)).setText("zz");
        assertTrue(search.findViewById(R.id.discover_search_empty).isShown());
        ((EditText) search.findViewById(R.id.discover_search_input)).setText("EAC");
        assertFalse(search.findViewById(R.id.discover_search_empty).isShown());
        settle();
        tap(search, "Beach");
        settle();
        assertNotNull(withText(home.getWindow().getDecorView(), "2 photos"));
        home.onBackPressed();
        settle();

        // VIEW brirotix://tags/Beach opens the same items.
        BriroTixUriActivity link = Robolectric.buildActivity(BriroTixUriActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("brirotix://tags/Beach"))).setup().get();
        SidebarActivity linked = Robolectric.buildActivity(SidebarActivity.class, shadowOf(link).getNextStartedActivity()).setup().get();
        settle();
        assertNotNull(withText(linked.getWindow().getDecorView(), "Beach"));
        assertNotNull(withText(linked.getWindow().getDecorView(), "2 photos"));
        linked.finish();
        settle();

        // Rename (Beach's row held down, then Rename): an empty name sends nothing and keeps the dialog; "Sea" renames the row.
        ((View) withText(home.getWindow().getDecorView(), "Beach (2)").getParent()).performLongClick();
        settle();
        home.findViewById(R.id.discover_edit_bar_rename).performClick();
        settle();
        RenameTagDialog rename = fragment(home.getSupportFragmentManager(), RenameTagDialog.class);
        EditText name = rename.getView().findViewById(R.id.rename_tag_input);
        name.setText("");
        rename.getView().findViewById(R.id.rename_tag_button).performClick();
        settle();
        assertNotNull(fragment(home.getSupportFragmentManager(), RenameTagDialog.class));
        name.setText("Sea");
        rename.getView().findViewById(R.id.rename_tag_button).performClick();
        settle();
        assertNotNull(withText(home.getWindow().getDecorView(), "Sea (2)"));
        assertEquals("Sea", beach.name); // the rename reached the server (PUT tags/{id})
        // A cancelled tag refresh (its request retried or dropped meanwhile) ends as Retry, so the scheduler finishes it.
        assertEquals(unnamed.SyncResult.Retry, unnamed.Analytics.getInstance(app).getSyncManager()
                .submitRequestWith(new unnamed.RefreshTagListSyncTask(), (flags, task) -> false));

        // Remove: DELETE tags/{id}, and the row goes.
        ((View) withText(home.getWindow().getDecorView(), "Sea (2)").getParent()).performLongClick();
        settle();
        home.findViewById(R.id.discover_edit_bar_remove).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(server.state.tags.isEmpty());
        assertNull(withText(home.getWindow().getDecorView(), "Sea (2)"));
        assertNotNull(withText(home.getWindow().getDecorView(), emptyText));
        // A tag made on the phone ("Shells"), renamed before any tag-list refresh gave it its cloud id: the new name
        // reaches the server too.
        editor = Robolectric.buildActivity(EditTagsActivity.class, intent).setup().get();
        settle();
        input = editor.findViewById(R.id.midrive_tag_input);
        input.setText("Shells");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        editor.findViewById(R.id.manage_tags_done).performClick();
        await(() -> server.state.tags.size() == 1);
        long shells = android.database.DatabaseUtils.longForQuery(unnamed.Analytics.getInstance(app).getDatabaseHelper()
                .getReadableDatabase(), "select tag_id from tags where tag_name = 'Shells'", null);
        new unnamed.TagRenameArgs().setTagId(shells).setName("Pebbles").sendRenameAction(app);
        ServerData.Tag made = server.state.tags.values().iterator().next();
        await(() -> made.name.equals("Pebbles"));

        // This Day: both favourites, the card's Show tells last year's day with its two photos (dayActivity/{day});
        // Surprise me shows the day that the server picks among the favourites' days.
        new FavoriteMediaArgs().setMediaItemIds(ids.get(0), ids.get(1)).setFavorite(true).send(app);
        settle();
        withText(home.getWindow().getDecorView(), "Show").performClick();
        settle();
        ThisDayFragment thisDay = fragment(home.getSupportFragmentManager(), ThisDayFragment.class);
        assertEquals(lastYear.getTimeInMillis(), thisDay.dayHost.getDayData().selectedDate);
        assertEquals(2, thisDay.dayHost.getDayData().photos.size());
        assertEquals("2 photos", ((TextView) home.findViewById(R.id.this_day_section_text)).getText().toString());
        // The story is told once its photos have loaded or failed (these bytes are no image).
        assertEquals(thisDay.formatDate(R.string.this_day_title_date_format, lastYear.getTimeInMillis()),
                ((TextView) home.findViewById(R.id.this_day_title_text)).getText().toString());
        assertEquals(2, server.state.items.size());
        home.findViewById(R.id.this_day_watch_again_surprise_me_button).performClick();
        settle();
        assertEquals(lastYear.getTimeInMillis(), thisDay.dayHost.getDayData().selectedDate);
        assertEquals(2, thisDay.dayHost.getDayData().photos.size());
        // One of the day's photos deleted: the day tells the one left.
        new unnamed.DeleteMediaItemsBuilder().setMediaItemIds(ids.get(0)).setDeleteLocalCopy(true).setDeleteCloudCopy(true).startDelete(app);
        await(() -> "1 photo".contentEquals(((TextView) home.findViewById(R.id.this_day_section_text)).getText()));
    }
}
