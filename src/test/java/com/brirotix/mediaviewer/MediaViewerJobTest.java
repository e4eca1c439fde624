package com.brirotix.mediaviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brirotix.orbic.R;

import com.brirotix.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.BriroTixServer;
import server.ServerData;
import server.ServerState;

import unnamed.FileIdColumn;
import unnamed.MediaItemQueries;

/**
 * The media viewer job: two photos of June as a home timeline tap opens them, paged; a confirmed Delete removes one
 * from the pager, the device and the server, Recently deleted lists it and a restore brings it back, and Favorite
 * reaches the server for that photo alone.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaViewerJobTest extends JobTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    private long insertPhoto(String name, long takenOn) throws Exception {
        // Backed up: the server holds it under the row's cloud id.
        ServerData.Item item = new ServerData.Item();
        item.fileId = takenOn / 1000;
        item.accountId = server.state.accounts.values().iterator().next().id;
        item.name = name;
        item.mediaType = "photo";
        item.encodedOn = item.modifiedOn = item.uploadedOn = takenOn;
        item.key = "k" + item.fileId;
        server.state.items.put(item.fileId, item);
        File file = new File(context.getExternalFilesDir(null), name);
        Files.write(file.toPath(), new byte[] {1});
        ContentValues values = photoRow(name, 0x0F, takenOn); // in the cloud and on the device, wanted in both
        values.put(FileIdColumn.OWNER_ID.getName(), -1L);
        values.put(FileIdColumn.CLOUD_ID.getName(), takenOn / 1000);
        values.put(FileIdColumn.LOCAL_FILE_PATH.getName(), file.getPath());
        values.put(FileIdColumn.WIDTH.getName(), 1200);
        values.put(FileIdColumn.HEIGHT.getName(), 800);
        values.put(FileIdColumn.FILE_SIZE.getName(), 20652L);
        long id = insert(values);
        unnamed.Analytics.getInstance(context).getSyncManager().getCurrentSession() // its upload ends, as MediaSyncUploader ends it
                .transactRead(new unnamed.MediaItemUploadCompleteTask(context, id, item.fileId, 2, 0L)::execute);
        return id;
    }

    private String title(MediaViewerActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.media_viewer_title)).getText().toString();
    }

    private int homeCount() {
        try (android.database.Cursor home = resolver.query(MediaItemQueries.homeUri(), new String[] {"media_item_id"}, null, null, null)) {
            return home.getCount();
        }
    }

    private BriroTixServer server;

    /** Ada signed in (against the server replacement, a new run of the app's singletons), her server holding those items. */
    private void signIn(ServerData.Item... items) throws Exception {
        phone();
        server = startServer();
        ServerData.Account ada = account(server, "ada@brirotix.test", "abc123");
        for (ServerData.Item item : items) {
            item.fileId = server.state.nextId++;
            item.accountId = ada.id;
            server.state.items.put(item.fileId, item);
            server.state.change(item, "added");
        }
        JobTestSupport.signIn("ada@brirotix.test", "abc123");
        // The sign-in's first sync pass runs before the photos land.
        settle();
        settle();
    }

    @Test
    public void timelineTapPagesAndDeletes() throws Exception {
        signIn();

        long june5 = 1749081600000L;
        long b = insertPhoto("b.jpg", june5);
        long a = june5 - 3 * 86400000L;
        long aId = insertPhoto("a.jpg", a);

        MediaViewerActivity viewer = Robolectric.buildActivity(MediaViewerActivity.class,
                MediaViewerActivity.createScrollerForContext(context).withInitItem(b).getIntent()).setup().get();
        settle();
        assertEquals("1 of 2", title(viewer));
        // Its white title and More lie on the bar's dark strip, not on the default white bar.
        android.graphics.drawable.Drawable strip = viewer.findViewById(R.id.action_bar).getBackground();
        assertTrue(strip instanceof android.graphics.drawable.GradientDrawable);
        assertEquals(0x99000000, ((android.graphics.drawable.GradientDrawable) strip).getColor().getDefaultColor());

        ViewPager pager = viewer.findViewById(R.id.media_pager_view_pager);
        pager.setCurrentItem(1);
        settle();
        assertEquals("2 of 2", title(viewer));

        viewer.findViewById(R.id.media_view_phone_bar_delete).performClick();
        settle();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete this item?", ((TextView) confirm.findViewById(R.id.base_dialog_title)).getText().toString());
        // Delete: a.jpg leaves the pager, the server and the device.
        confirm.findViewById(R.id.base_dialog_positive_button_layout).performClick();

        await(() -> server.state.items.get(a / 1000).deleted);
        assertFalse(new File(context.getExternalFilesDir(null), "a.jpg").exists());
        assertEquals("1 of 1", title(viewer));
        // Recently deleted lists it; a restore brings it back to the server and the home list.
        await(() -> unnamed.RecentlyDeletedFragment.loadFileNames(context, 5).contains("a.jpg")
                || unnamed.RecentlyDeletedFragment.loadFileNames(context, 6).contains("a.jpg"));
        new unnamed.RestoreRequest().setMediaItemId(aId).send(context);
        await(() -> !server.state.items.get(a / 1000).deleted && homeCount() == 2);

        // Favorite on b: the server marks it, and a, a favourite from another phone, stays one.
        server.state.items.get(a / 1000).favorite = true;
        viewer.findViewById(R.id.media_view_phone_bar_favorite).performClick();
        await(() -> server.state.items.get(june5 / 1000).favorite);
        settle();
        assertTrue(server.state.items.get(a / 1000).favorite);
        try (android.database.Cursor favorites = resolver.query(MediaItemQueries.favoritesUri(), new String[] {"media_item_id"}, null, null, null)) {
            assertEquals(1, favorites.getCount()); // Favorites lists b
        }
        // The next media sync (the delta) brings a's favourite from the server, and b's unfavourite, which waits to be
        // sent (FavoriteMediaAction's state and mark), stays against the server's favourite.
        ContentValues unfavourite = new ContentValues();
        unfavourite.put(FileIdColumn.STATE.getName(), 0x0F); // its favourite bit 128 cleared
        unfavourite.put(FileIdColumn.SYNC_FLAGS.getName(), 2);
        resolver.update(MediaItemQueries.mediaItemUri(b), unfavourite, null, null);
        server.state.change(server.state.items.get(a / 1000), "updated");
        server.state.change(server.state.items.get(june5 / 1000), "updated");
        unnamed.Analytics.getInstance(context).getSyncManager().submitAsync(new unnamed.DeltaRefresher()).get();
        settle();
        try (android.database.Cursor favorites = resolver.query(MediaItemQueries.favoritesUri(), new String[] {"media_item_id"}, null, null, null)) {
            assertTrue(favorites.moveToFirst());
            assertEquals(aId, favorites.getLong(0));
            assertEquals(1, favorites.getCount());
        }
        // Favorites opened twice (its refresh merges the server's favourites, a and b): each shows once, b's waiting
        // unfavourite stays.
        unnamed.Analytics.getInstance(context).getSyncManager().submitAsync(new unnamed.FavoriteItemsRefreshTask()).get();
        unnamed.Analytics.getInstance(context).getSyncManager().submitAsync(new unnamed.FavoriteItemsRefreshTask()).get();
        assertEquals(2, android.database.DatabaseUtils.queryNumEntries(unnamed.Analytics.getInstance(context).getSyncManager().getCurrentDatabase(), "media_items"));
        settle();
        try (android.database.Cursor favorites = resolver.query(MediaItemQueries.favoritesUri(), new String[] {"media_item_id"}, null, null, null)) {
            assertTrue(favorites.moveToFirst());
            assertEquals(aId, favorites.getLong(0));
            assertEquals(1, favorites.getCount());
        }
        // Unfavorite on a, whose favourite came from the server, reaches the server.
        MediaViewerActivity viewerOfA = Robolectric.buildActivity(MediaViewerActivity.class,
                MediaViewerActivity.createScrollerForContext(context).withInitItem(aId).getIntent()).setup().get();
        settle();
        viewerOfA.findViewById(R.id.media_view_phone_bar_unfavorite).performClick();
        await(() -> !server.state.items.get(a / 1000).favorite);

        // Info on b: a caption of spaces sends nothing; Harbour goes to the server.
        viewer.findViewById(R.id.media_view_phone_bar_info).performClick();
        settle();
        android.widget.EditText caption = viewer.findViewById(R.id.metadata_caption_edit);
        caption.setText("   ");
        caption.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        caption.setText("Harbour");
        caption.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        await(() -> "Harbour".equals(server.state.items.get(june5 / 1000).caption));
        // Its date and path show (the loader's subtitle and mimeType fields)
        assertEquals(new File(context.getExternalFilesDir(null), "b.jpg").getPath(),
                ((TextView) viewer.findViewById(R.id.metadata_local_path)).getText().toString());
        assertFalse(((TextView) viewer.findViewById(R.id.metadata_date_taken)).getText().toString().isEmpty());
        // and its dimensions and size (description and cover)
        assertEquals("1200 × 800 20.7 KB", ((TextView) viewer.findViewById(R.id.metadata_file_dimensions)).getText() + " "
                + ((TextView) viewer.findViewById(R.id.metadata_file_size)).getText());
        // and, with no camera data in b, no camera rows: the panel hides their section
        assertFalse(viewer.findViewById(R.id.metadata_camera_model).isShown());
        // Back from Info shows the viewer's top bar again with its title (the closed Info kept the bar).
        viewer.onBackPressed();
        settle();
        assertTrue(viewer.findViewById(R.id.media_viewer_title).isShown());
        assertEquals("1 of 2", title(viewer));
    }

    /** A VIEW intent with a photo of the phone's Camera folder shows the folder's photos, newest first. */
    @Test
    public void viewIntentShowsTheFolder() throws Exception {
        signIn();
        File a = null;
        for (String name : new String[] {"b.jpg", "a.jpg"}) {
            Files.write((a = cameraFile(name)).toPath(), new byte[] {1});
            mediaStoreRow(a);
        }
        unnamed.MediaRefreshTask.requestFullRefresh(context); // as the app does when it comes to the foreground
        File shown = a;
        await(() -> {
            try (android.database.Cursor row = resolver.query(MediaItemQueries.mediaItemsUri(), new String[] {"media_item_id"},
                    FileIdColumn.LOCAL_FILE_PATH.getName() + " = ?", new String[] {shown.getPath()}, null)) {
                return row.getCount() == 1;
            }
        });
        MediaViewerActivity viewer = Robolectric.buildActivity(MediaViewerActivity.class, new android.content.Intent(
                android.content.Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(a), "image/jpeg")
                .setClass(context, MediaViewerActivity.class)).setup().get();
        await(() -> title(viewer).equals("1 of 2"));
    }

    /** Another phone's upload of that file, as the server ends it (POST mediaitems/segmentedupload/{id}). */
    private void upload(ServerData.Account account, String name, String fileType, byte[] data) {
        ServerData.Upload upload = new ServerData.Upload();
        upload.id = server.state.nextId++;
        upload.accountId = account.id;
        upload.data = data;
        upload.meta = new com.google.gson.JsonObject();
        upload.meta.addProperty("name", name);
        upload.meta.addProperty("fileType", fileType);
        upload.meta.addProperty("byteCount", data.length);
        server.state.uploads.put(upload.id, upload);
        assertEquals(201, server.state.finishUpload(account, upload.id).status);
    }

    /** The viewer on that item with its Info open, once the Info has loaded. */
    private MediaViewerActivity info(long id) throws Exception {
        MediaViewerActivity viewer = Robolectric.buildActivity(MediaViewerActivity.class,
                MediaViewerActivity.createScrollerForContext(context).withInitItem(id).getIntent()).setup().get();
        settle();
        viewer.findViewById(R.id.media_view_phone_bar_info).performClick();
        await(() -> viewer.findViewById(R.id.metadata_file_dimensions) != null
                && ((TextView) viewer.findViewById(R.id.metadata_file_dimensions)).length() > 0);
        return viewer;
    }

    /**
     * A 7 s, 64x64 video of the phone's Camera folder (its MediaStore row as the phone's scanner makes it, with its size
     * and length): the viewer's Info shows its dimensions and its duration (the loader reads the row's media type). A
     * 5 s video and a photo with EXIF GPS that another phone backed up, of which this phone holds no file: the video's
     * Info shows its length and bitrate, and the photo's row its place, as the server's fileAttributes give them.
     */
    @Test
    public void videoInfoShowsItsSizeAndLength() throws Exception {
        phone();
        server = startServer();
        ServerData.Account ada = account(server, "ada@brirotix.test", "abc123");
        byte[] fjord = Files.readAllBytes(com.brirotix.video.TestVideos.write(new File(context.getCacheDir(), "fjord5.mp4"), 5, 30).toPath());
        upload(ada, "fjord5.mp4", "videos", fjord);
        File tromso = new File(context.getCacheDir(), "tromso.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", tromso);
        androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(tromso.getPath());
        exif.setLatLong(69.6496, 18.9560);
        exif.saveAttributes();
        upload(ada, "tromso.jpg", "photos", Files.readAllBytes(tromso.toPath()));
        JobTestSupport.signIn("ada@brirotix.test", "abc123");
        settle();
        settle();
        File clip = com.brirotix.video.TestVideos.write(cameraFile("clip.mp4"), 7, 30);
        ContentValues row = new ContentValues();
        row.put("_data", clip.getPath());
        row.put("mime_type", "video/mp4");
        resolver.insert(Uri.parse("content://media/external/video/media"), row);
        unnamed.MediaRefreshTask.requestFullRefresh(context);
        long[] id = {0};
        await(() -> {
            try (android.database.Cursor item = resolver.query(MediaItemQueries.mediaItemsUri(), new String[] {"media_item_id"},
                    FileIdColumn.LOCAL_FILE_PATH.getName() + " = ?", new String[] {clip.getPath()}, null)) {
                return item.moveToFirst() && (id[0] = item.getLong(0)) > 0;
            }
        });
        MediaViewerActivity viewer = info(id[0]);
        TextView duration = viewer.findViewById(R.id.metadata_duration);
        assertEquals("64 × 64 0:07", ((TextView) viewer.findViewById(R.id.metadata_file_dimensions)).getText() + " "
                + (duration.isShown() ? duration.getText() : "(no duration row)"));

        // The Videos screen, while shown, keeps the server's videos in sync (its TimelineLoader's requests).
        unnamed.Analytics.getInstance(context).getCloudAvailabilityChecker().checkAvailability(true).blockingGet();
        unnamed.RequestScheduler.getInstance().enqueueForType(this, 2);
        long[] cloud = new long[2];
        await(() -> {
            try (android.database.Cursor rows = resolver.query(MediaItemQueries.mediaItemsUri(), new String[] {"media_item_id"},
                    FileIdColumn.CLOUD_ID.getName() + " is not null", null, FileIdColumn.FILE_NAME.getName())) {
                return rows.getCount() == 2 && rows.moveToFirst() && (cloud[0] = rows.getLong(0)) > 0 && rows.moveToNext()
                        && (cloud[1] = rows.getLong(0)) > 0; // fjord5.mp4, tromso.jpg
            }
        });
        MediaViewerActivity fjordInfo = info(cloud[0]);
        TextView fjordDuration = fjordInfo.findViewById(R.id.metadata_duration);
        TextView bitrate = fjordInfo.findViewById(R.id.metadata_bitrate);
        assertEquals("0:05 4 kbps", // its 2,339 bytes in 5 s: 3,742 bits a second
                (fjordDuration.isShown() ? fjordDuration.getText() : "(no duration row)") + " " + (bitrate.isShown() ? bitrate.getText() : "(no bitrate row)"));
        try (android.database.Cursor place = resolver.query(MediaItemQueries.mediaItemUri(cloud[1]), new String[] {
                FileIdColumn.LATITUDE.getName(), FileIdColumn.LONGITUDE.getName()}, null, null, null)) {
            assertTrue(place.moveToFirst());
            assertEquals(69.6496, place.getDouble(0), 1e-4);
            assertEquals(18.9560, place.getDouble(1), 1e-4);
        }
    }

    /**
     * d.mpo, on the server only: its viewer page shows the server's image (the frame leaves it uncovered) and the MPO
     * icon, whose tap opens the MPO viewer (by its item id): the file is downloaded and shown; a file that is no picture shows "This 3D photo can't be shown." and OK closes.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void mpoDownloadsAndShows() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames as the clock passes: the loading logo asks for them without end
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888);
        frame.eraseColor(android.graphics.Color.RED);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        ServerData.Item d = new ServerData.Item(); // uploaded from another phone
        d.name = "d.mpo";
        d.mediaType = "photo";
        d.data = jpeg.toByteArray(); // one frame
        d.byteCount = d.data.length;
        d.md5 = ServerState.md5(d.data);
        d.key = d.name;
        d.encodedOn = d.modifiedOn = d.uploadedOn = 1749081600000L;
        signIn(d);
        long[] local = {0};
        await(() -> {
            try (android.database.Cursor row = resolver.query(MediaItemQueries.mediaItemsUri(), new String[] {"media_item_id"},
                    FileIdColumn.CLOUD_ID.getName() + " = " + d.fileId, null, null)) {
                return row.moveToFirst() && (local[0] = row.getLong(0)) > 0;
            }
        });
        // The full sync's image addresses and size (the sign-in's listing is the short one).
        ContentValues full = new ContentValues();
        full.put(FileIdColumn.THUMBNAIL_MEDIUM_URL.getName(), server.getUrl() + "/mediaitems/download/" + d.fileId + "?key=" + d.key);
        full.put(FileIdColumn.THUMBNAIL_LARGE_URL.getName(), server.getUrl() + "/mediaitems/download/" + d.fileId + "?key=" + d.key);
        full.put(FileIdColumn.WIDTH.getName(), 8);
        full.put(FileIdColumn.HEIGHT.getName(), 6);
        resolver.update(MediaItemQueries.mediaItemUri(local[0]), full, null, null);
        // Its viewer page shows the server's image, not covered by the frame, and then the MPO icon.
        MediaViewerActivity viewer = Robolectric.buildActivity(MediaViewerActivity.class,
                MediaViewerActivity.createScrollerForContext(context).withInitItem(local[0]).getIntent()).setup().get();
        await(() -> viewer.findViewById(R.id.preview_item_mpo_icon) != null
                && viewer.findViewById(R.id.preview_item_mpo_icon).getVisibility() == android.view.View.VISIBLE);
        android.view.View page = viewer.findViewById(R.id.tile_image);
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        page.draw(new android.graphics.Canvas(shown));
        assertTrue(android.graphics.Color.red(shown.getPixel(page.getWidth() / 2, page.getHeight() / 2)) > 200);
        viewer.findViewById(R.id.preview_item_mpo_icon).performClick();
        android.content.Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals(local[0], open.getLongExtra("EXTRA_MEDIA_ITEM_ID", 0));
        org.robolectric.android.controller.ActivityController<com.brirotix.mpo.MpoViewerActivity> viewing =
                Robolectric.buildActivity(com.brirotix.mpo.MpoViewerActivity.class, open).setup();
        com.brirotix.mpo.MpoViewerActivity mpo = viewing.get();
        await(() -> mpo.imageView.isDecoderReady() && mpo.imageView.getVisibility() == android.view.View.VISIBLE);
        assertEquals(8, mpo.imageView.decoder.getWidth());
        settle();
        assertTrue(redAtCentre(mpo.imageView)); // its frame is drawn
        viewing.pause().stop().destroy();
        // A local .mpo (EXTRA_URI), decoded before the view has its size, is drawn once it has one.
        File own = new File(context.getCacheDir(), "local.mpo");
        Files.write(own.toPath(), d.data);
        com.brirotix.mpo.MpoViewerActivity opened = Robolectric.buildActivity(com.brirotix.mpo.MpoViewerActivity.class,
                new android.content.Intent().putExtra("EXTRA_URI", android.net.Uri.fromFile(own).toString())).setup().get();
        await(() -> opened.imageView.isDecoderReady());
        settle();
        assertTrue(redAtCentre(opened.imageView));

        File broken = new File(context.getCacheDir(), "broken.mpo");
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        com.brirotix.mpo.MpoViewerActivity error = Robolectric.buildActivity(com.brirotix.mpo.MpoViewerActivity.class,
                new android.content.Intent().putExtra("EXTRA_URI", android.net.Uri.fromFile(broken).toString())).setup().get();
        await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This 3D photo can't be shown.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        await(error::isFinishing);
    }

    /** The view, as it draws itself, is red at its centre. */
    private static boolean redAtCentre(android.view.View view) {
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shown));
        int pixel = shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        return android.graphics.Color.red(pixel) > 200 && android.graphics.Color.green(pixel) < 60;
    }
}
