package com.brirotix.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brirotix.music.player.MusicPlayerActivity_;
import com.brirotix.music.player.MusicPlayerControlReceiver_;
import com.brirotix.music.player.MusicPlayerService_;
import com.brirotix.orbic.R;
import com.brirotix.essence.MusicPlayerPlaylistDb;
import com.brirotix.ui.components.MusicPlayerPlayButton;
import com.brirotix.ui.sidebar.SidebarActivity;
import com.google.gson.JsonObject;

import com.brirotix.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import server.BriroTixServer;
import server.ServerData;
import unnamed.AlbumDetailFragment;
import unnamed.AlbumEntry;
import unnamed.AppEvent;
import unnamed.ArtistEntry;
import unnamed.ArtistListFragment;
import unnamed.ArtistStore;
import unnamed.EventBus;
import unnamed.MusicRefresher;
import unnamed.MusicPlayerStore;
import unnamed.SessionHolder;
import unnamed.SettingsStore;
import unnamed.SidebarTab;

/**
 * The music job: Ada's account holds "One" (3 s) and "Two" (4 s) of "Demo" by "Band". The sidebar's Music route lists
 * the artist and album; a track opens the player, whose service posts the notification; the cover swipe, the
 * notification's buttons, shuffle, repeat and close drive the queue as the player store computes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerJobTest extends JobTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void albumsByArtistPlayInTheQueueWithTheNotificationsControls() throws Exception {
        BriroTixServer server = startServer();
        phone();
        ServerData.Account ada = account(server, "ada@brirotix.test", "abc123");
        track(server, ada, "One", 3);
        track(server, ada, "Two", 4);
        signIn("ada@brirotix.test", "abc123");

        // Music, the route that the sidebar's row opens: "Band" with "Demo"; Now playing is off with no queue.
        ShadowChoreographer.setPaused(true);
        SidebarActivity sidebar = Robolectric.buildActivity(SidebarActivity.class).setup().get();
        settle(1);
        assertTrue(sidebar.toggleSidebar());
        sidebar.onSidebarItemClick(SidebarTab.music);
        settle(2);
        ArtistListFragment list = fragment(sidebar.getSupportFragmentManager(), ArtistListFragment.class);
        ArtistEntry band = list.musicLibrary.getArtistListRoot().getGroups().get(0);
        AlbumEntry demo = band.getAlbums().get(0);
        assertEquals("Band", band.getName());
        assertEquals("Demo", demo.getName());
        assertFalse(list.actionButton.enabled);

        // Demo, then One: the player opens titled Demo, playing One (0:03); the notification shows One, Band.
        list.onItemClick(demo);
        settle(1);
        fragment(sidebar.getSupportFragmentManager(), AlbumDetailFragment.class).onTrackClicked(demo.getTrackItems().get(0));
        settle(1);
        MusicPlayerStore player = MusicPlayerStore.getInstance(app);
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (MusicPlayerService_.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(MusicPlayerService_.class, service).create().startCommand(0, 1);
            }
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        while (!MusicPlayerActivity_.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        ActivityController<MusicPlayerActivity_> controller = Robolectric.buildActivity(MusicPlayerActivity_.class, started).setup();
        MusicPlayerActivity_ screen = controller.get();
        settle(1);
        assertEquals("Demo", text(screen, R.id.action_bar_title));
        assertEquals("0:03", text(screen, R.id.music_player_duration));
        assertEquals(MusicPlayerPlayButton.State.PAUSE, screen.playButton.getState());
        assertEquals("One Band", notificationText());

        // A swipe of the cover plays Two (0:04); the notification's previous goes back to One; pause shows play.
        ((ViewPager) screen.findViewById(R.id.music_player_view_pager)).setCurrentItem(2);
        settle(1);
        assertEquals("Two", player.getCurrentTrack().getTitle());
        assertEquals("0:04", text(screen, R.id.music_player_duration));
        // Past the last track the pager shows the first: a swipe there plays One, the player stays open and the stored
        // queue keeps its playing track; a swipe back plays Two again.
        ((ViewPager) screen.findViewById(R.id.music_player_view_pager)).setCurrentItem(3);
        settle(1);
        assertEquals("One", player.getCurrentTrack().getTitle());
        assertFalse(screen.isFinishing());
        assertTrue(SessionHolder.getInstance(app).getSession().getMusicPlayerPlaylistItemDbDao().loadAll().stream().anyMatch(item -> item.isSelected()));
        ((ViewPager) screen.findViewById(R.id.music_player_view_pager)).setCurrentItem(2);
        settle(1);
        assertEquals("Two", player.getCurrentTrack().getTitle());
        tapNotification(R.id.previous);
        assertEquals("One", player.getCurrentTrack().getTitle());
        tapNotification(R.id.pause);
        assertEquals(MusicPlayerPlayButton.State.PLAY, screen.playButton.getState());
        // Paused, a swipe shows Two and a swipe back One, neither playing.
        ((ViewPager) screen.findViewById(R.id.music_player_view_pager)).setCurrentItem(2);
        settle(1);
        assertEquals("Two", player.getCurrentTrack().getTitle());
        assertFalse(player.isPlaying());
        ((ViewPager) screen.findViewById(R.id.music_player_view_pager)).setCurrentItem(1);
        settle(1);
        assertEquals("One", player.getCurrentTrack().getTitle());
        assertFalse(player.isPlaying());
        tapNotification(R.id.play);
        assertEquals(MusicPlayerPlayButton.State.PAUSE, screen.playButton.getState());

        // One plays to its end, then Two: at the queue's end the player offers repeat, which plays One again.
        settle(8);
        assertEquals(MusicPlayerPlayButton.State.REPEAT_PLAYLIST, screen.playButton.getState());
        tapNotification(R.id.repeat);
        assertEquals("One", player.getCurrentTrack().getTitle());
        assertEquals(MusicPlayerPlayButton.State.PAUSE, screen.playButton.getState());

        // Shuffle and repeat: the stored queue is shuffled, the repeat mode is the playlist's.
        screen.shuffleButton.performClick();
        screen.repeatButton.performClick();
        settle(1);
        MusicPlayerPlaylistDb stored = SessionHolder.getInstance(app).getSession().getMusicPlayerPlaylistDbDao().loadAll().get(0);
        assertTrue(stored.isShuffled());
        // with the queue's tracks, the playing one selected
        java.util.Set<String> queued = new java.util.TreeSet<>();
        for (com.brirotix.essence.MusicPlayerPlaylistItemDb item : SessionHolder.getInstance(app).getSession().getMusicPlayerPlaylistItemDbDao().loadAll()) {
            queued.add(item.getTrackId() + (item.isSelected() ? " playing" : ""));
        }
        assertEquals(new java.util.TreeSet<>(java.util.List.of(player.getCurrentTrack().getId() + " playing",
                String.valueOf(player.getCurrentPlaylist().getTracks().get(1).getPlaylist().getId()))), queued);
        assertEquals(MusicPlayerStore.RepeatMode.PLAYLIST, player.getRepeatMode());
        // A new process's player reads the stored queue back on the playing track, past a stored item whose track is gone.
        SessionHolder.getInstance(app).getSession().getMusicPlayerPlaylistItemDbDao().insertOrReplace(new com.brirotix.essence.MusicPlayerPlaylistItemDb(null, -1, 999L, 0, 0, false));
        MusicPlayerStore restored = new MusicPlayerStore(app);
        restored.init();
        assertEquals(player.getCurrentTrack().getId(), restored.getCurrentPlaylist().current.getPlaylist().getId());

        // Close: the player is released, the notification goes and the player screen closes.
        tapNotification(R.id.stop);
        assertNull(player.getCurrentTrack());
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        assertTrue(screen.isFinishing());
        // The headset's play/pause then finds no track and plays nothing.
        new MusicPlayerControlReceiver_().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        assertFalse(player.isPlaying());
    }

    /** A track tapped on an artist whose own load is still out plays once the artist comes, as AbstractArtistFragment asks. */
    @Test
    public void artistTrackTappedBeforeTheArtistLoadsPlaysThen() throws Exception {
        BriroTixServer server = startServer();
        ServerData.Account ada = account(server, "ada@brirotix.test", "abc123");
        track(server, ada, "One", 3);
        track(server, ada, "Two", 4);
        server.state.items.values().forEach(item -> item.audio.addProperty("artist", "Duo")); // an artist that no case loaded
        signIn("ada@brirotix.test", "abc123");
        ArtistStore artists = ArtistStore.getInstance(app); // the stores that the artist screen injects
        MusicPlayerStore player = MusicPlayerStore.getInstance(app);
        EventBus.getInstance(app).post(AppEvent.RefreshAlbums, null);
        await(() -> !artists.getArtistListRoot().isLoading());
        ArtistEntry band = artists.getArtist("Duo");
        assertFalse(band.isLoaded());
        SettingsStore.getInstance(app).playArtist(band, band.getTracks().get(1));
        MusicRefresher.from(app).refreshArtist(band);
        await(band::isLoaded);
        assertEquals(band.getTracks().get(1).getTitle(), player.getCurrentTrack().getTitle());
    }

    /** The player opened with no queue (as from a stale notification) has nothing to show and closes. */
    @Test
    public void playerWithAnEmptyQueueCloses() throws Exception {
        BriroTixServer server = startServer();
        account(server, "ada@brirotix.test", "abc123");
        signIn("ada@brirotix.test", "abc123");
        MusicPlayerActivity_ screen = Robolectric.buildActivity(MusicPlayerActivity_.class).setup().get();
        settle(1);
        assertTrue(screen.isFinishing());
    }

    /** A playlist's saved track reads back under its own track and playlist, as PlaylistStore.init loads it. */
    @Test
    public void savedPlaylistItemReadsBack() {
        com.brirotix.essence.MusicPlaylistItemDbDao items = SessionHolder.getInstance(app).getSession().getMusicPlaylistItemDbDao();
        com.brirotix.essence.MusicPlaylistItemDb saved = new com.brirotix.essence.MusicPlaylistItemDb(null, 0, 7L, 3L);
        items.insertOrReplace(saved);
        com.brirotix.essence.MusicPlaylistItemDb read = items.loadAll().stream().filter(item -> item.getId().equals(saved.getId())).findFirst().get();
        assertEquals(7L, read.getTrackId());
        assertEquals(3L, read.getPlaylistId());
    }

    /** A track that the account uploaded with fileType "music": silent MPEG audio frames of that length. */
    private static void track(BriroTixServer server, ServerData.Account account, String title, int seconds) {
        ServerData.Item item = new ServerData.Item();
        item.fileId = server.state.nextId++;
        item.accountId = account.id;
        item.name = title + ".mp3";
        item.mediaType = "music";
        item.key = title;
        item.data = new byte[(seconds * 44100 / 1152 + 1) * 417];
        for (int i = 0; i < item.data.length; i += 417) { // MPEG-1 layer III, 128 kb/s, 44.1 kHz, mono
            item.data[i] = (byte) 0xFF;
            item.data[i + 1] = (byte) 0xFB;
            item.data[i + 2] = (byte) 0x90;
            item.data[i + 3] = (byte) 0xC0;
        }
        item.byteCount = item.data.length;
        item.audio = new JsonObject();
        item.audio.addProperty("title", title);
        item.audio.addProperty("album", "Demo");
        item.audio.addProperty("artist", "Band");
        item.audio.addProperty("duration", seconds);
        server.state.items.put(item.fileId, item);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** The music notification's views, expanded, as the shade shows them. */
    private View notificationView() {
        Notification posted = shadowOf(notifications()).getNotification(R.id.notification_music_player);
        return posted.bigContentView.apply(app, new FrameLayout(app));
    }

    private String notificationText() {
        View view = notificationView();
        return ((TextView) view.findViewById(R.id.track)).getText() + " " + ((TextView) view.findViewById(R.id.artist)).getText();
    }

    private void tapNotification(int button) throws Exception {
        View view = notificationView().findViewById(button);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        settle(1);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
