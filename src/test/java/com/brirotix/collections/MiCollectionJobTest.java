package com.brirotix.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.BriroTixApplication;

import com.brirotix.JobTestSupport;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;

import java.io.FilterOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import server.BriroTixServer;
import server.ServerData;
import unnamed.Analytics;
import unnamed.CacheContext;
import unnamed.CloudAvailabilityChecker;
import unnamed.CollectionItemsLoader;
import unnamed.CollectionsResult;
import unnamed.CreatedCollectionFragment;
import unnamed.LoginSession;
import unnamed.MediaBrowseItem;
import unnamed.MediaItemUploadCompleteTask;
import unnamed.MediaItem7;
import unnamed.MediaItemsArgs;
import unnamed.MiCollectionActionBuilder;
import unnamed.MiCollectionUri;
import unnamed.MiDriveActions;
import unnamed.RequestScheduler;
import unnamed.ShareArgs;
import unnamed.ShareDialogFragment2;
import unnamed.ShareTargetsLoader;
import unnamed.SharedCollectionLoader;
import unnamed.StateHub;
import unnamed.SyncType13Task;
import unnamed.TimestampedFlag;

/**
 * The collections job, through the app's own actions and syncs: Ann creates "Beach" (POST collections), adds two of
 * her photos (POST collections/{id}/items/bulk), which the collection's screen and the list's cover load, and shares it
 * (POST share/key: the short link lands on the clipboard, and a VIEW of it opens the share screen); Bob opens that link
 * and keeps the collection (POST collections/copy/{id}).
 */
@RunWith(RobolectricTestRunner.class)
public class MiCollectionJobTest extends JobTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();
    private BriroTixServer server;

    private ServerData.Collection serverCollection(String name, long accountId) {
        for (ServerData.Collection collection : server.state.collections.values()) {
            if (collection.name.equals(name) && collection.accountId == accountId) {
                return collection;
            }
        }
        return null;
    }

    /** The device's row of the collection with that cloud id, -1 while there is none. */
    private long localCollection(long cloudId) {
        try (Cursor row = context.getContentResolver().query(MiCollectionUri.CONTENT_URI, new String[] {"_id"}, "cloud_id = ?",
                new String[] {String.valueOf(cloudId)}, null)) {
            return row.moveToFirst() ? row.getLong(0) : -1;
        }
    }

    /** The signed-in account's media rows that match. */
    private long mediaRows(String where) {
        return android.database.DatabaseUtils.queryNumEntries(Analytics.getInstance(context).getDatabaseHelper().getReadableDatabase(),
                "media_items", where);
    }

    /** On a tablet the share dialog's targets start right under its header: the spare height goes above and below. */
    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void tabletShareTargetsFollowTheHeader() throws Exception {
        phone();
        server = startServer();
        ServerData.Account ann = account(server, "ann@brirotix.test", "secret123");
        signIn(ann.email, "secret123");
        long p1 = cloudPhoto(server, ann.id, "p1.jpg", System.currentTimeMillis());
        ShadowChoreographer.setPaused(true);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareDialogFragment2.showDialog(screen.getSupportFragmentManager(), new MediaItemsArgs().setMediaItemIds(p1).getBundle());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ShareDialogFragment2 dialog = (ShareDialogFragment2) screen.getSupportFragmentManager().getFragments().get(0);
        androidx.recyclerview.widget.RecyclerView list = dialog.requireView().findViewById(com.brirotix.orbic.R.id.list);
        await(() -> list.getChildCount() > 1);
        assertEquals(list.getChildAt(0).getBottom(), list.getChildAt(1).getTop());
    }

    @Test
    public void createAddShareAndKeep() throws Exception {
        phone();
        server = startServer();
        ServerData.Account ann = account(server, "ann@brirotix.test", "secret123");
        ann.firstName = "Ann";
        ann.lastName = "Lee";
        ServerData.Account bob = account(server, "bob@brirotix.test", "secret123");
        ann.confirmed = bob.confirmed = true; // sharing asks for a confirmed address
        signIn(ann.email, "secret123");
        long p1 = cloudPhoto(server, ann.id, "p1.jpg", System.currentTimeMillis());
        long p2 = cloudPhoto(server, ann.id, "p2.jpg", System.currentTimeMillis());
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream(); // images, with their keys, as uploads are
        android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        server.state.items.values().forEach(item -> { item.data = jpeg.toByteArray(); item.key = server.state.token(); });

        // New collection "Beach": the dialog's action makes the row, its sync posts it. The collections refresh
        // (RequestScheduler's type 13) runs once the server holds Beach and before its answer reaches the phone.
        CacheContext session = Analytics.getInstance(context).getSyncManager().getCurrentSession();
        Thread refresh = new Thread(() -> session.runTask(new SyncType13Task()));
        server.http.removeContext("/");
        server.http.createContext("/", server::handle).getFilters().add(new Filter() {
            public String description() {
                return "the collections refresh as the new collection's answer goes";
            }

            public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                if (refresh.getState() == Thread.State.NEW && exchange.getRequestMethod().equals("POST")
                        && exchange.getRequestURI().getPath().endsWith("/collections")) {
                    exchange.setStreams(null, new FilterOutputStream(exchange.getResponseBody()) {
                        public void write(byte[] answer, int offset, int length) throws IOException {
                            refresh.start(); // done, or waiting for the create's local update
                            for (int i = 0; i < 100 && refresh.isAlive() && session.state.waitingReaders == 0; i++) {
                                try { Thread.sleep(100); } catch (InterruptedException e) { throw new IOException(e); }
                            }
                            out.write(answer, offset, length);
                        }
                    });
                }
                chain.doFilter(exchange);
            }
        });
        MiDriveActions.createCollection(context, "create-beach", "Beach");
        await(() -> serverCollection("Beach", ann.id) != null);
        ServerData.Collection beach = serverCollection("Beach", ann.id);
        await(() -> localCollection(beach.id) != -1 && !refresh.isAlive()); // the answer's cloud id is kept with the row
        long beachId = localCollection(beach.id);
        // The row that the create reported, which the new collection's screen selects, is Beach's only one.
        assertEquals(beachId, ((TimestampedFlag) StateHub.getInstance().getValue("create-beach")).getTimestamp());
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(session.getSecondaryReadDatabase(), "collections", "name = ?",
                new String[] {"Beach"}));

        // Add to collection: both photos reach the server, and the collection's screen loads them.
        ((MiCollectionActionBuilder) new MiCollectionActionBuilder().setMediaItemId(p1, p2).setCollectionId(beachId)).addToMiCollection(context);
        await(() -> beach.items.size() == 2);
        CollectionItemsLoader items = new CollectionItemsLoader(context, beachId, -1);
        assertEquals(2, items.loadInBackground(null, 0).trackById.size());
        // The Collections list's tile shows them as its cover (FolderLoader reads each collection's items).
        for (unnamed.MediaItem7 tile : new unnamed.FolderLoader(context).loadInBackground(null, 0).folders) {
            assertEquals(tile.getItemId() == beachId ? 2 : 0, tile.getChildMedia().size());
        }

        // Share: a signed-in foreground (refreshCredentials(false)) leaves "Create link" on offer; its tap puts the
        // server's short link on the clipboard and closes the dialog over the collection's screen, which stays.
        ((BriroTixApplication) context).refreshCredentials(false);
        MediaItemsArgs share = new MediaItemsArgs().setCollectionId(beachId);
        assertEquals("Create link", new ShareTargetsLoader(context, share.getBundle()).loadInBackground().targets.get(0).title);
        ShadowChoreographer.setPaused(true); // frames come as the clock passes: the dialog's circles ask for one every vsync
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareDialogFragment2.showDialog(screen.getSupportFragmentManager(), share.getBundle());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ((ShareDialogFragment2) screen.getSupportFragmentManager().getFragments().get(0)).shareToApp(null);
        assertFalse(screen.isFinishing());
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        await(() -> clipboard.hasPrimaryClip());
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("http://localhost:" + server.getPort() + "/share/"));
        // Another phone's VIEW of the link (a browser's, a message's) opens the app's share screen.
        android.content.pm.ResolveInfo opener = context.getPackageManager().resolveActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(link)).addCategory(android.content.Intent.CATEGORY_BROWSABLE), 0);
        assertEquals(com.brirotix.sharing.openlink.ShareLinkInterceptActivity_.class.getName(), opener.activityInfo.name);
        // One photo's link (the viewer's Share): ShareLinkTask reads its cloud id from the user's media rows.
        ShareDialogFragment2.showDialog(screen.getSupportFragmentManager(), new MediaItemsArgs().setMediaItemIds(p1).getBundle());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        java.util.List<androidx.fragment.app.Fragment> shown = screen.getSupportFragmentManager().getFragments();
        ShareDialogFragment2 photoShare = (ShareDialogFragment2) shown.get(shown.size() - 1);
        await(() -> photoShare.sharingData != null);
        photoShare.shareToApp(null);
        await(() -> !link.equals(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
        String photoKey = clipboard.getPrimaryClip().getItemAt(0).getText().toString().replaceFirst(".*/share/", "");
        long p1Cloud = server.state.items.values().stream().filter(i -> i.name.equals("p1.jpg")).findFirst().get().fileId;
        assertEquals("MEDIAITEM " + p1Cloud, String.join(" ", server.state.shares.get(photoKey)).replaceFirst("^\\d+ ", ""));
        String photoLink = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Two selected photos' link.
        ShareDialogFragment2.showDialog(screen.getSupportFragmentManager(), new MediaItemsArgs().setMediaItemIds(p1, p2).getBundle());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        shown = screen.getSupportFragmentManager().getFragments();
        ShareDialogFragment2 photosShare = (ShareDialogFragment2) shown.get(shown.size() - 1);
        await(() -> photosShare.sharingData != null);
        photosShare.shareToApp(null);
        await(() -> !photoLink.equals(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
        String photosLink = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Add to album's New collection: a load read before the row was made, with Camera's device folder under the new
        // row's id, leaves the new collection to the next load, which selects it.
        CreatedCollectionFragment picker = new CreatedCollectionFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        picker.pendingRequestId = "create-trip";
        StateHub.getInstance().putValue("create-trip", new TimestampedFlag(7, false));
        MediaItem7 camera = MediaItem7.create(7, 32, "Camera", 2), trip = MediaItem7.create(7, 2, "Trip", 0);
        for (MediaItem7[] rows : new MediaItem7[][] {{camera}, {camera, trip}}) {
            CollectionsResult result = new CollectionsResult();
            result.folders = new java.util.ArrayList<>(java.util.Arrays.asList(rows));
            result.specialFolders = new android.util.LongSparseArray<>();
            result.deviceFolders = new android.util.LongSparseArray<>();
            for (MediaItem7 row : rows) (row.getKind() == 2 ? result.specialFolders : result.deviceFolders).put(7, row);
            picker.onLoadFinished(null, result);
        }
        assertTrue(picker.getCollectionSelection().isSelected(7));

        // Bob opens the link on this phone after Ann signs out: the shared collection with her two photos; Keep makes it his.
        LoginSession.getInstance(context).switchAccount();
        signIn(bob.email, "secret123");
        MediaBrowseItem shared = new SharedCollectionLoader(context, link).loadInBackground(null, 0);
        assertTrue(shared.isCollection());
        assertEquals(2, shared.children.size());
        new ShareArgs().setRequestId("keep").setShareKey(shared.title).setSharedCollectionId(shared.thumbnail.getId())
                .setItemCount(shared.thumbnail.getItemCount()).keepSharedItems(context);
        await(() -> serverCollection("Beach", bob.id) != null);
        assertEquals(2, serverCollection("Beach", bob.id).items.size());

        // Bob's device holds none of it: the collections list's sync and the opened collection's sync bring Beach with
        // its two photos, whose details then load (GET mediaitems/bulk) into those rows, and the collection keeps them.
        CloudAvailabilityChecker cloud = Analytics.getInstance(context).getCloudAvailabilityChecker();
        cloud.checkAvailability(false).subscribe();
        await(() -> cloud.getAvailability() == 1);
        long kept = serverCollection("Beach", bob.id).id;
        RequestScheduler.getInstance().enqueueType13(this);
        await(() -> localCollection(kept) != -1);
        RequestScheduler.getInstance().enqueueType14(this, localCollection(kept));
        await(() -> mediaRows("media_item_is_loaded = 1 and media_item_owner_id = -1") == 2);
        assertEquals(2, mediaRows("media_item_owner_id = -1")); // the two rows that the collection's sync made, none made again
        assertEquals(2, new CollectionItemsLoader(context, localCollection(kept), -1).loadInBackground(null, 0).trackById.size());

        // A photo still uploading (wanted in the cloud, no cloud id yet) added to Beach waits for its upload, then goes.
        long p3 = cloudPhoto(server, bob.id, "p3.jpg", System.currentTimeMillis());
        long p3File = server.state.nextId - 1;
        Analytics.getInstance(context).getSyncManager().getCurrentDatabase()
                .execSQL("update media_items set media_item_cloud_id=null, state=46 where media_item_id=?", new Object[] {p3});
        ((MiCollectionActionBuilder) new MiCollectionActionBuilder().setMediaItemId(p3).setCollectionId(localCollection(kept))).addToMiCollection(context);
        settle();
        assertEquals(2, serverCollection("Beach", bob.id).items.size());
        Analytics.getInstance(context).getSyncManager().getCurrentSession() // the upload ends, as MediaSyncUploader ends it
                .transactRead(new MediaItemUploadCompleteTask(context, p3, p3File, 2, 0L)::execute);
        await(() -> serverCollection("Beach", bob.id).items.size() == 3);

        // Ann's links to photos: the one photo, and both photos of the two-photo link, which Keep copies to Bob's
        // account; a link with an unknown key is not loaded.
        MediaBrowseItem photo = new SharedCollectionLoader(context, photoLink).loadInBackground(null, 0);
        assertTrue(photo.isMediaItems() && photo.pinned);
        assertEquals("p1.jpg", photo.children.get(0).getFileName());
        assertEquals("Ann Lee", photo.subtitle); // SharedItemFragment's "Ann Lee shared this with you"
        MediaBrowseItem photos = new SharedCollectionLoader(context, photosLink).loadInBackground(null, 0);
        assertTrue(photos.pinned && photos.enabled);
        assertEquals(java.util.Set.of("p1.jpg", "p2.jpg"), photos.children.stream().map(child -> child.getFileName()).collect(java.util.stream.Collectors.toSet()));
        // Each shared photo's image (and the shared collection's) loads as its tile (MediaItemView) or SharedItemFragment
        // asks it by the item's local id: the image loader reads the shared file's image address from the item's row
        // here and decodes the image.
        for (unnamed.MediaItem2 child : java.util.List.of(photo.children.get(0), photos.children.get(0), photos.children.get(1),
                shared.children.get(0), shared.children.get(1))) {
            unnamed.MediaSource2 tile = child.createLoader();
            tile.loadInfo(context);
            assertTrue(tile.getInfo().getLocalizedTitle(unnamed.ImageSize2.LARGE).contains("/" + child.getCloudId() + "?"));
            Object[] image = new Object[1];
            unnamed.TaskRunner2.getInstance().submitRequest(new unnamed.ImageRequest.Builder(tile, new unnamed.ImageRequest.Callback() {
                public void onError(unnamed.ErrorEvent error) { image[0] = error; }
                public void onResult(unnamed.ResultDispatcher result) { image[0] = result.getThumbnail(); }
            }).setSize(new unnamed.Dimensions2(360, 360)).build()); // a 120dp tile
            await(() -> image[0] != null);
            assertTrue(String.valueOf(image[0]), image[0] instanceof unnamed.RefCountedBitmap);
        }
        long bobsItems = server.state.items.values().stream().filter(i -> i.accountId == bob.id).count();
        new ShareArgs().setRequestId("keep-photos").setShareKey(photos.title).setSharedCollectionId(photos.thumbnail.getId())
                .setItemCount(photos.thumbnail.getItemCount()).keepSharedItems(context);
        await(() -> server.state.items.values().stream().filter(i -> i.accountId == bob.id).count() == bobsItems + 2);
        assertFalse(new SharedCollectionLoader(context, link.replaceFirst("/share/.*", "/share/unknown")).loadInBackground(null, 0).pinned);
    }
}
