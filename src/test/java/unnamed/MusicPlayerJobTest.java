package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brirotix.music.player.MusicPlayerService_;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.net.HttpURLConnection;
import java.net.URL;

import server.BriroTixServer;
import server.ServerData;

/**
 * The music job: a signed-in account whose server holds a track; the music list's loader (as
 * ArtistListFragment injects it) lists its artist and album, and playing the album makes the
 * track the player's current one, streamed from the server's HLS playlist.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerJobTest {
    private BriroTixServer server;

    @Before
    public void startServer() throws Exception {
        LoginSession.instance = null;
        Field locator = ServiceLocator.class.getDeclaredField("instance");
        locator.setAccessible(true);
        locator.set(null, null);
        server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
                .putString("endpointApiUri", server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theAccountsTrackIsListedByArtistAndAlbumAndPlays() throws Exception {
        ServerData.Account ada = new ServerData.Account();
        ada.id = server.state.nextId++;
        ada.email = "ada@brirotix.test";
        ada.password = "abc123";
        server.state.accounts.put(ada.id, ada);
        ServerData.Item one = new ServerData.Item();
        one.fileId = server.state.nextId++;
        one.accountId = ada.id;
        one.name = "one.mp3";
        one.mediaType = "music";
        one.key = "k1";
        one.data = new byte[16];
        one.audio = new JsonObject();
        one.audio.addProperty("title", "One");
        one.audio.addProperty("album", "Demo");
        one.audio.addProperty("artist", "Band");
        one.audio.addProperty("duration", 3.0);
        server.state.items.put(one.fileId, one);

        Context app = RuntimeEnvironment.getApplication();
        LoginSession.getInstance(app).loginWithCredentials("ada@brirotix.test", "abc123");
        settle();
        assertEquals(ada.id, LoginSession.getInstance(app).getCurrentUserId());
        // The application's background services start 3 s after it does, the music player's listener among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // SidebarActivity, which hosts the music screen, does not start yet: this is the loader
        // that ArtistListFragment injects with its library, posting RefreshAlbums.
        ArtistStore library = ArtistStore.getInstance(app);
        MusicPlayerStore player = MusicPlayerStore.getInstance(app);
        EventBus.getInstance(app).post(AppEvent.RefreshAlbums, null);
        settle();
        ArtistEntry band = library.getArtistListRoot().getGroups().get(0);
        assertEquals("Band", band.getName());
        AlbumEntry demo = band.getAlbums().get(0);
        assertEquals("Demo", demo.getName());

        // The album's play button, as ArtistListFragment.onPlay sends it.
        SettingsStore.getInstance(app).playAlbum(demo, null);
        settle();
        AlbumItem current = player.getCurrentTrack();
        assertEquals(one.fileId, current.getFileId());
        assertEquals("One", current.getTitle());
        assertEquals(3000, current.getDuration());
        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(MusicPlayerService_.class.getName()));
        HttpURLConnection stream = (HttpURLConnection) new URL(current.getUrl()).openConnection();
        assertTrue(new String(stream.getInputStream().readAllBytes(), "UTF-8").contains("/mediaitems/download/" + one.fileId));
    }

    /** Runs the main looper while the app's requests reach the server and come back. */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
