package unnamed;

/**
 * One of the route sets that the content provider registers at its start: Discover's tags and the
 * media item tags joined to their tags (TagUris). The other user URIs are routed by
 * MediaItemQueries, SuggestionUris, AssetsProvider, SharingTargetsQuery and DriveTagUris.
 */
public final class SecondaryRoutes {
    public static ProviderRegistry routes() {
        return TagUris.routes();
    }
}
