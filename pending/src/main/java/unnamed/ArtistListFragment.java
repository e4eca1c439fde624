package unnamed;

/**
 * The music section's artist list: MusicLandingFragment over the library's artists, which opens
 * the artist or album that the route's message names.
 */
public class ArtistListFragment extends MusicLandingFragment {
}
