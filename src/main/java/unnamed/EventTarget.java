package unnamed;

/**
 * One subscriber method of one registered object: where the event bus delivers an event.
 */
public final class EventTarget {
    public final Object subscriber;
    public final EventDispatcher.SubscriberMethod method;

    public EventTarget(Object subscriber, EventDispatcher.SubscriberMethod method) {
        this.subscriber = subscriber;
        this.method = method;
    }
}
