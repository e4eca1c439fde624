package unnamed;

/**
 * One entry that a {@link Notifier} shows.
 */
public final class NotifierItem {
    public final String message;

    public NotifierItem(String message) {
        this.message = message;
    }
}
