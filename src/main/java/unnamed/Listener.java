package unnamed;

/**
 * Decides whether a sync task may run under the current network flags (see
 * CacheContext.computeNetworkFlags); it may set ctx.retryAfter to ask for a later retry.
 */
public interface Listener {
    boolean isAllowed(int networkFlags, TaskContext ctx);
}
