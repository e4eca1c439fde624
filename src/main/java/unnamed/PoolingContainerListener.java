package unnamed;

/**
 * A listener told when a pooling container releases its views: the one that ListenerRegistry keeps.
 */
public interface PoolingContainerListener {
}
