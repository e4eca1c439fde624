package unnamed;

/**
 * Host that menu providers can be added to and removed from.
 */
public interface MenuProviderHost {
    /**
     * Providers added here are taken out again by removeMenuProvider with the same object.
     */
    void addMenuProvider(MenuProviderCallbacks provider);

    void removeMenuProvider(MenuProviderCallbacks provider);
}
