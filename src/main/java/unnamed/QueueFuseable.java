package unnamed;

/**
 * A queue that a downstream observer may poll once requestFusion agreed a mode (1 sync, 2 async).
 */
public interface QueueFuseable<T> extends SimpleQueue<T> {
    int requestFusion(int mode);
}
