package unnamed;

/**
 * One of the route sets that the content provider registers at its start: the drive styles
 * (DriveStylesContract). The other user URIs are routed by MediaItemQueries, SuggestionUris,
 * AssetsProvider, SharingTargetsQuery and DriveTagUris.
 */
public final class PrimaryRoutes {
    public static ProviderRegistry routes() {
        return DriveStylesContract.register(new ProviderRegistry());
    }
}
