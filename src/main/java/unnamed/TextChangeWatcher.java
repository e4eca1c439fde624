package unnamed;

/**
 * The same watcher as TextChangedWatcher, under the name that some screens use.
 */
public class TextChangeWatcher extends TextChangedWatcher {
    public TextChangeWatcher(Listener listener) {
        super(listener);
    }
}
