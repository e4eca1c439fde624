/*
 * Exposes each playback command as a method that posts a matching AppEvent through the shared
 * controller EventBus. The payload is either null, a single value, or a Pair bundling the source
 * (album, artist or playlist) with the song to start from. No playback state is kept here, so
 * controller must be assigned before any method is called or dispatch fails with a
 * NullPointerException.
 */
package unnamed;

import android.util.Pair;

public abstract class BaseStore {
    /**
     * Not assigned in this class; subclasses or owners must set it before use.
     */
    public EventBus controller;

    public void changeRepeatState(MusicPlayerStore.RepeatMode state) {
        controller.dispatch(AppEvent.ChangeRepeatState, state);
    }

    public void releasePlayer() {
        controller.dispatch(AppEvent.ReleasePlayer, null);
    }

    public void nextTrack() {
        controller.dispatch(AppEvent.NextTrack, null);
    }

    public void pausePlayback() {
        controller.dispatch(AppEvent.PausePlayback, null);
    }

    public void playAlbum(AlbumEntry album, AlbumItem selectedSong) {
        // Pair.first is the album and Pair.second is the chosen song. The shuffled and artist and
        // playlist variants keep the same order.
        controller.dispatch(AppEvent.PlayAlbum, new Pair<>(album, selectedSong));
    }

    public void playAlbumShuffled(AlbumEntry album, AlbumItem selectedSong) {
        controller.dispatch(AppEvent.PlayAlbumShuffled, new Pair<>(album, selectedSong));
    }

    public void playArtist(ArtistEntry artist, AlbumItem selectedSong) {
        controller.dispatch(AppEvent.PlayArtist, new Pair<>(artist, selectedSong));
    }

    public void playArtistShuffled(ArtistEntry artist, AlbumItem selectedSong) {
        controller.dispatch(AppEvent.PlayArtistShuffled, new Pair<>(artist, selectedSong));
    }

    public void playLastPlaylist() {
        controller.dispatch(AppEvent.PlayLastPlaylist, null);
    }

    public void playPlaylist(CachedPlaylist playlist, AlbumItem selectedSong) {
        controller.dispatch(AppEvent.PlayPlaylist, new Pair<>(playlist, selectedSong));
    }

    public void playPlaylistShuffled(CachedPlaylist playlist, AlbumItem selectedSong) {
        controller.dispatch(AppEvent.PlayPlaylistShuffled, new Pair<>(playlist, selectedSong));
    }

    public void previousTrack() {
        controller.dispatch(AppEvent.PreviousTrack, null);
    }

    public void repeatPlaylist() {
        controller.dispatch(AppEvent.RepeatPlaylist, null);
    }


    public void resumePlayback() {
        controller.dispatch(AppEvent.ResumePlayback, null);
    }

    public void seekCurrentTrack(long positionMs) {
        // The long is boxed to a Long payload.
        controller.dispatch(AppEvent.SeekCurrentTrack, positionMs);
    }

    public void selectPlaylistItem(int playlistTrackIndex, boolean playWhenReady) {
        // The index and flag are boxed into a Pair of Integer and Boolean.
        controller.dispatch(AppEvent.SelectPlaylistItem, new Pair<>(playlistTrackIndex, playWhenReady));
    }

    public void togglePlayPause() {
        controller.dispatch(AppEvent.TogglePlayPause, null);
    }


    public void toggleShuffle(boolean state) {
        // The desired state is sent as is; the receiver applies it rather than flipping its
        // current value.
        controller.dispatch(AppEvent.ToggleShuffle, state);
    }
}
