package unnamed;

/**
 * Touch handling contracts.
 */
public interface TouchHandler {
    /**
     * Keeps copies of motion events (see MotionEventCopier.copy) so that they outlive their dispatch.
     */
    interface EventCopier {
    }
}
