package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;

/**
 * The music section's artist list: MusicLandingFragment over the library's artists, which opens
 * the artist or album that the route's message names. An album's play and shuffle buttons play it
 * through the landing screen's controller.
 */
public class ArtistListFragment extends MusicLandingFragment {

    /** The stores as ArtistFragment injects its own; the loader asks ArtistStore for the albums. */
    @Override
    public void onCreate(Bundle bundle) {
        musicLibrary = ArtistStore.getInstance(getActivity());
        playerState = MusicPlayerStore.getInstance(getActivity());
        playbackController = SettingsStore.getInstance(getActivity());
        EventBus eventBus = EventBus.getInstance(getActivity());
        dataLoader = () -> eventBus.post(AppEvent.RefreshAlbums, null);
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        detailContainer = view.findViewById(R.id.music_landing_detail);
        footerView = view.findViewById(R.id.music_landing_separator);
        placeholderView = view.findViewById(R.id.music_landing_detail_placeholder);
        initAdapters();
    }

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
