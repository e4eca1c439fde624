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
import android.view.View;

import com.brirotix.AppStart;
import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.playback.video.VideoPlayerActivity;
import com.brirotix.provider.MMContentProvider;

import org.junit.After;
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

import server.BriroTixServer;
import server.ServerData;
import unnamed.FileIdColumn;
import unnamed.LoginSession;
import unnamed.MediaItemQueries;
import unnamed.ServiceLocator;

/** The video job: the viewer's play icon opens the player on a device video, which plays, keeps its place and closes at the end. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BriroTixServer server;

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

    private long insertVideo(File file) {
        ContentValues values = new ContentValues();
        values.put(FileIdColumn.FILE_NAME.getName(), file.getName());
        values.put(FileIdColumn.MEDIA_TYPE.getName(), 2);
        values.put(FileIdColumn.STATE.getName(), 0x04); // on the device
        values.put(FileIdColumn.GROUP_ID.getName(), -1L);
        values.put(FileIdColumn.TAKEN_ON.getName(), 1749081600000L);
        values.put(FileIdColumn.ENCODED_ON.getName(), 1749081600000L);
        values.put(FileIdColumn.LOCAL_FILE_PATH.getName(), file.getPath());
        return Long.parseLong(app.getContentResolver().insert(MediaItemQueries.mediaItemsUri(), values).getLastPathSegment());
    }

    /** Ada signed in; the phone's media player, and its extractor for this video, as the decoder service reads it. */
    private Intent viewerPlay(File video) throws Exception {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.brirotix.orbic.androidx-startup");
        Robolectric.setupContentProvider(MMContentProvider.class, "com.brirotix.orbic");
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
        LoginSession.instance = null;
        Field locator = ServiceLocator.class.getDeclaredField("instance");
        locator.setAccessible(true);
        locator.set(null, null);
        server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        app.getSharedPreferences("app", 0).edit().putString("endpointApiUri", server.getUrl()).commit();
        ServerData.Account ada = new ServerData.Account();
        ada.id = server.state.nextId++;
        ada.email = "ada@brirotix.test";
        ada.password = "abc123";
        server.state.accounts.put(ada.id, ada);
        LoginSession.getInstance(app).loginWithCredentials("ada@brirotix.test", "abc123");
        for (int i = 0; i < 30 && !LoginSession.getInstance(app).isLoggedIn(); i++) settle(20);
        assertTrue(LoginSession.getInstance(app).isLoggedIn());
        AppStart.mediaPlayer(app);
        ComponentName decoder = new ComponentName(app, "com.brirotix.decoder.DecoderService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(decoder), decoder,
                Robolectric.buildService(com.brirotix.decoder.DecoderService.class).create().get().onBind(new Intent()));

        long id = insertVideo(video);
        AppStart.videoDecoders(app, MediaItemQueries.buildFileUri(id));
        MediaViewerActivity viewer = Robolectric.buildActivity(MediaViewerActivity.class,
                MediaViewerActivity.createScrollerForContext(app).withInitItem(id).getIntent()).setup().get();
        settle(20);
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
        Intent play = viewerPlay(TestVideos.write(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4"), 60, 30));
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        VideoPlayerActivity player = controller.get();
        settle(10);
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
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        player = controller.get();
        settle(5);
        assertTrue(player.streamPlayer.getPosition() >= 30_000);
        settle(300); // to the end
        assertTrue(player.isFinishing());
    }

    /** A file that is no video: the player says so, and OK closes it. */
    @Test
    public void aFileThatIsNoVideoCannotBePlayed() throws Exception {
        File notes = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/notes.mp4");
        notes.getParentFile().mkdirs();
        java.nio.file.Files.write(notes.toPath(), "no video here".getBytes("UTF-8"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, viewerPlay(notes)).setup().get();
        settle(20);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The video cannot be played.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle(1);
        assertTrue(player.isFinishing());
    }
}
