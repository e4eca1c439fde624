package unnamed;

/**
 * The QueueFuseable side of a fuseable Disposable (see ResultStream).
 */
public interface Deserializer<T> extends QueueFuseable<T> {
}
