package unnamed;

/**
 * The music section's artist list: MusicLandingFragment over the library's artists, which opens
 * the artist or album that the route's message names. An album's play and shuffle buttons play it
 * through the landing screen's controller.
 */
public class ArtistListFragment extends MusicLandingFragment {

    @Override
    public void onPlay(AlbumEntry album) {
        if (isPlaybackAllowed()) {
            playbackController.playAlbum(album, null);
        }
    }

    @Override
    public void onShuffle(AlbumEntry album) {
        if (isPlaybackAllowed()) {
            playbackController.playAlbumShuffled(album, null);
        }
    }
}
