package unnamed;

/**
 * A loader handed through LoaderRegistry's callbacks: one of the app's Loader classes
 * (AsyncDataLoader, AsyncItemLoader); load() starts a fresh load.
 */
public interface DataLoader<D> {
    void forceLoad();
}
