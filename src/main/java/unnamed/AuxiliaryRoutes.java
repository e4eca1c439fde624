package unnamed;

/**
 * One of the route sets that the content provider registers at its start. Every user URI that
 * the app builds is already routed by MediaItemQueries, SuggestionUris, AssetsProvider,
 * SharingTargetsQuery or DriveTagUris, so this set holds no route.
 */
public final class AuxiliaryRoutes {
    public static ProviderRegistry routes() {
        return new ProviderRegistry();
    }
}
