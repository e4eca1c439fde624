package unnamed;

/**
 * An event waiting in a poster's queue for its target; next links the queue (LinkedTaskQueue).
 */
public final class PendingPost {
    public final EventTarget target;
    public final Object event;
    public PendingPost next;

    public PendingPost(EventTarget target, Object event) {
        this.target = target;
        this.event = event;
    }

    public static PendingPost obtain(EventTarget target, Object event) {
        return new PendingPost(target, event);
    }
}
