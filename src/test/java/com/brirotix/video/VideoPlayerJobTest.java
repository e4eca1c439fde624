package com.brirotix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.brirotix.AppStart;
import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.playback.video.VideoPlayerActivity;
import com.brirotix.provider.MMContentProvider;
import com.brirotix.videoediting.VideoTrimActivity;
import com.google.android.material.slider.RangeSlider;

import org.junit.After;
import org.mp4parser.IsoFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.android.exoplayer2.Player;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import server.BriroTixServer;
import server.ServerData;
import server.ServerState;
import unnamed.FileIdColumn;
import unnamed.LoginSession;
import unnamed.MediaItemQueries;
import unnamed.ServiceLocator;

/** The video job: the viewer's play icon opens the player on a device video, which plays, keeps its place and closes at the end. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // one sandbox for all five: the class crashed (exit 134, JniConstants) now and then when its tests mixed graphics modes
public class VideoPlayerJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BriroTixServer server;
    private MediaViewerActivity viewer;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static void settle(int frames) throws Exception {
        for (int i = 0; i < frames; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Settles until the condition holds (the sources load on IO threads), at most 20 s of the clock. */
    private static void until(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle(2);
        }
    }

    private long insertVideo(File file) {
        ContentValues values = new ContentValues();
        values.put(FileIdColumn.FILE_NAME.getName(), file.getName());
        values.put(FileIdColumn.MEDIA_TYPE.getName(), 2);
        values.put(FileIdColumn.STATE.getName(), 0x04); // on the device
        values.put(FileIdColumn.OWNER_ID.getName(), -1L);
        values.put(FileIdColumn.ENCODED_ON.getName(), 1749081600000L);
        values.put(FileIdColumn.ENCODED_ON.getName(), 1749081600000L);
        values.put(FileIdColumn.LOCAL_FILE_PATH.getName(), file.getPath());
        return Long.parseLong(app.getContentResolver().insert(MediaItemQueries.mediaItemsUri(), values).getLastPathSegment());
    }

    /** Nobody signed in: a test before, in this sandbox (graphics mode), left its user in the app's singletons. */
    private static void noUser() throws Exception {
        LoginSession.instance = null;
        Field locator = ServiceLocator.class.getDeclaredField("instance");
        locator.setAccessible(true);
        locator.set(null, null);
    }

    /** Ada signed in; the phone's media player, and its extractor for this video, as the decoder service reads it. */
    private Intent viewerPlay(File video, File cloudVideo) throws Exception {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.brirotix.orbic.androidx-startup");
        Robolectric.setupContentProvider(MMContentProvider.class, "com.brirotix.orbic");
        Robolectric.setupContentProvider(AppStart.DeviceStore.class, "media");
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
        noUser();
        server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        app.getSharedPreferences("app", 0).edit().putString("endpointApiUri", server.getUrl()).commit();
        ServerData.Account ada = new ServerData.Account();
        ada.id = server.state.nextId++;
        ada.email = "ada@brirotix.test";
        ada.password = "abc123";
        server.state.accounts.put(ada.id, ada);
        if (cloudVideo != null) { // uploaded from another phone
            ServerData.Item item = new ServerData.Item();
            item.fileId = server.state.nextId++;
            item.accountId = ada.id;
            item.name = cloudVideo.getName();
            item.mediaType = "video";
            item.data = java.nio.file.Files.readAllBytes(cloudVideo.toPath());
            item.byteCount = item.data.length;
            item.md5 = ServerState.md5(item.data);
            item.key = item.name;
            item.encodedOn = item.modifiedOn = item.uploadedOn = 1749081600000L;
            server.state.items.put(item.fileId, item);
            server.state.change(item, "added");
        }
        LoginSession.getInstance(app).loginWithCredentials("ada@brirotix.test", "abc123");
        for (int i = 0; i < 30 && !LoginSession.getInstance(app).isLoggedIn(); i++) settle(20);
        assertTrue(LoginSession.getInstance(app).isLoggedIn());
        AppStart.mediaPlayer(app);
        ComponentName decoder = new ComponentName(app, "com.brirotix.decoder.DecoderService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(decoder), decoder,
                Robolectric.buildService(com.brirotix.decoder.DecoderService.class).create().get().onBind(new Intent()));

        long id = insertVideo(video);
        AppStart.videoDecoders(app, MediaItemQueries.buildFileUri(id));
        viewer = Robolectric.buildActivity(MediaViewerActivity.class,
                MediaViewerActivity.createScrollerForContext(app).withInitItem(id).getIntent()).setup().get();
        settle(20);
        until(() -> viewer.findViewById(R.id.preview_item_play_icon) != null); // the page binds
        // (the icon shows once the page has drawn the video's frame: MediaImageView.doFrame)
        viewer.findViewById(R.id.preview_item_play_icon).performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        return play;
    }

    /**
     * clip.mp4 (60 s) plays from the viewer's play icon; a tap shows the controls; closed at 0:30 it resumes there,
     * and played to the end the player closes.
     */
    @Test
    public void playIconPlaysTheDeviceVideo() throws Exception {
        Intent play = viewerPlay(TestVideos.write(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4"), 60, 30), null);
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        VideoPlayerActivity player = controller.get();
        until(() -> player.streamPlayer.getPosition() > 500);
        assertEquals(Player.STATE_READY, player.streamPlayer.getPlaybackState());
        assertEquals(60_000, player.streamPlayer.getDuration());
        assertTrue(player.streamPlayer.getPosition() > 500);
        assertFalse(player.isControlsVisible());
        player.findViewById(R.id.video_frame).performClick();
        settle(5);
        assertTrue(player.isControlsVisible());
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_play_pause_button).getVisibility());

        settle(290); // to 0:30
        controller.pause().stop().destroy();
        settle(5);
        VideoPlayerActivity reopened = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        until(() -> reopened.streamPlayer.getPosition() >= 30_000);
        assertTrue(reopened.streamPlayer.getPosition() >= 30_000);
        settle(300); // to the end
        assertTrue(reopened.isFinishing());
    }

    /**
     * slow.mp4 (10 s, 120 fps) on a MediaTek phone (its slow-motion property): Speed, 1/4 shows "SPEED: 1/4" and the
     * player is set to a quarter speed in the range (SDK 35's MediaPlayer lacks MediaTek's setParameter(int, int), so
     * the phone's MediaPlayer itself keeps its pace).
     */
    @Test
    public void slowMotionOnAMediaTekPhone() throws Exception {
        org.robolectric.shadows.ShadowSystemProperties.override("ro.mtk_slow_motion_support", "1");
        unnamed.MtkSlowMotionHelper.slowMotionState = 0; // read once a process; another test's player may have read it
        Intent play = viewerPlay(TestVideos.write(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/slow.mp4"), 10, 120), null);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        until(() -> player.streamPlayer.getPosition() > 500);
        View chooser = player.findViewById(R.id.video_player_speed_chooser);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        chooser.performClick();
        settle(2);
        java.util.ArrayList<View> quarter = new java.util.ArrayList<>();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewsWithText(quarter, "1/4", View.FIND_VIEWS_WITH_TEXT);
        ((View) quarter.get(0).getParent()).performClick();
        settle(2);
        assertEquals("SPEED: 1/4", ((android.widget.TextView) player.findViewById(R.id.video_speed_label)).getText().toString());
        until(() -> player.streamPlayer.getPosition() > 2500); // the range, 0.2 to 0.8 of the length
        Field renderer = player.streamPlayer.getClass().getDeclaredField("player");
        renderer.setAccessible(true);
        assertEquals(0.25f, ((unnamed.MediaPlayerRenderer) renderer.get(player.streamPlayer)).playbackParameters.speed, 0f);
    }

    /**
     * A cloud-only video's page shows the play icon, which plays it from the server's stream; a file that is no video:
     * the player says so, and OK closes it.
     */
    @Test
    public void cloudVideoPlaysAndAFileThatIsNoVideoCannot() throws Exception {
        File notes = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/notes.mp4");
        notes.getParentFile().mkdirs();
        java.nio.file.Files.write(notes.toPath(), "no video here".getBytes("UTF-8"));
        Intent play = viewerPlay(notes, TestVideos.write(new File(app.getCacheDir(), "cloud.mp4"), 60, 30));
        // The Videos screen, while shown, keeps the server's videos in sync (its TimelineLoader's requests).
        unnamed.Analytics.getInstance(app).getCloudAvailabilityChecker().checkAvailability(true).blockingGet();
        unnamed.RequestScheduler.getInstance().enqueueForType(this, 2);
        Long cloud = null;
        for (int i = 0; i < 20 && cloud == null; i++) {
            settle(5);
            cloud = new unnamed.QueryBuilder(app, MediaItemQueries.mediaItemsUri()).where(FileIdColumn.FILE_NAME.equal(unnamed.JsonValue.ofString("cloud.mp4")))
                    .queryLong(FileIdColumn.ID);
        }
        // Its viewer page draws the server's image of it (a frame) and shows the play icon, which plays it.
        MediaViewerActivity page = Robolectric.buildActivity(MediaViewerActivity.class,
                MediaViewerActivity.createScrollerForContext(app).withInitItem(cloud).getIntent()).setup().get();
        until(() -> page.findViewById(R.id.preview_item_play_icon) != null);
        page.findViewById(R.id.preview_item_play_icon).performClick();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        until(() -> player.streamPlayer.getPosition() > 1000); // the stream loads on ExoPlayer's own threads
        assertEquals(Player.STATE_READY, player.streamPlayer.getPlaybackState());
        assertEquals(2, player.streamPlayer.getCurrentSource().getType()); // HLS
        assertTrue(player.streamPlayer.getPosition() > 1000);

        VideoPlayerActivity failed = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The video cannot be played.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle(1);
        assertTrue(failed.isFinishing());
    }

    /** The viewer's play of a video that leaves the phone before the player reads it: the player says it cannot play it. */
    @Test
    public void aVideoGoneBeforeThePlayerReadsItCannotPlay() throws Exception {
        Intent play = viewerPlay(TestVideos.write(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/gone.mp4"), 10, 30), null);
        app.getContentResolver().delete(MediaItemQueries.mediaItemUri(MediaItemQueries.parseMediaItemId(play.getData())), null, null);
        Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The video cannot be played.", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * As a user: Videos, tap clip.mp4, its play icon shows (the page drew the video's frame) and plays it; back, More,
     * Trim, drag to 0:10 to 0:20, Save: the 10 s copy in Movies/My Edited Files.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp") // the start's phone, whose frame makes the page's thumbnail
    public void trimFromTheVideosScreen() throws Exception {
        File clip = TestVideos.write(new File(java.nio.file.Files.createTempDirectory("video").toFile(), "clip.mp4"), 60, 30);
        System.setProperty("steps", "media:" + clip + ";tap:Sign up;tap:Continue with e-mail;type:brirotix_sign_up_first_name=Ann;"
                + "type:brirotix_sign_up_last_name=Lee;type:brirotix_sign_up_email_address=ann@brirotix.test;"
                + "type:brirotix_sign_up_password=secret123;tap:brirotix_sign_up_button;wait;tap:Skip;tap:Skip;wait;tap:BriroTix;tap:Videos;wait;"
                + "tap:MediaItemView;wait;tap:preview_item_play_icon;wait;back;tap:action_more;tap:Trim;wait;swipe:video_trim_slider,0.0,0.1667;"
                + "swipe:video_trim_slider,1.0,0.3333;tap:Save;wait");
        noUser();
        new AppStart().run();
        Uri videos = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        long id;
        try (android.database.Cursor row = app.getContentResolver().query(videos, new String[] {"_id"}, "_data LIKE ?",
                new String[] {"%/Movies/My Edited Files/%"}, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            id = row.getLong(0);
        }
        try (android.os.ParcelFileDescriptor file = app.getContentResolver().openFileDescriptor(android.content.ContentUris.withAppendedId(videos, id), "r");
             IsoFile mp4 = new IsoFile(new java.io.FileInputStream(file.getFileDescriptor()).getChannel())) {
            assertEquals(10_000, mp4.getMovieBox().getMovieHeaderBox().getDuration() * 1000 / mp4.getMovieBox().getMovieHeaderBox().getTimescale());
        }
    }

    /** A drag of the slider's thumb from one value to another, as a finger makes it. */
    private static void drag(RangeSlider slider, float from, float to) {
        float width = slider.getWidth() - 2 * slider.getTrackSidePadding();
        float y = slider.getHeight() / 2f;
        float[] x = {from, (from + to) / 2, to};
        long time = android.os.SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            float px = slider.getTrackSidePadding() + width * (x[i] - slider.getValueFrom()) / (slider.getValueTo() - slider.getValueFrom());
            slider.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, actions[i], px, y, 0));
        }
    }

    /** More > Trim on clip.mp4: the whole range or under a second keeps Save off; 0:10 to 0:20 turns it on (trimFromTheVideosScreen saves). */
    @Test
    public void trimSaveNeedsAPartOfAtLeastASecond() throws Exception {
        viewerPlay(TestVideos.write(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4"), 60, 30), null);
        // More > Trim's step for an item on the device (the menu's own path: trimFromTheVideosScreen).
        viewer.pagerFragment.trimVideo();
        settle(5);
        Intent trim = shadowOf(viewer).getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        VideoTrimActivity activity = Robolectric.buildActivity(VideoTrimActivity.class, trim).setup().get();
        RangeSlider slider = activity.findViewById(R.id.video_trim_slider);
        until(() -> slider.getValueTo() == 60f);
        java.util.ArrayList<View> saves = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(saves, "Save", View.FIND_VIEWS_WITH_TEXT);
        View save = saves.get(0);
        assertEquals(List.of(0f, 60f), slider.getValues());
        assertFalse(save.isEnabled());
        drag(slider, 0, 19.5f);
        drag(slider, 60, 20);
        assertEquals(List.of(19.5f, 20f), slider.getValues());
        assertFalse(save.isEnabled());
        drag(slider, 19.5f, 10);
        assertTrue(save.isEnabled());
    }
}
