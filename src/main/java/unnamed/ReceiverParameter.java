package unnamed;

/**
 * Marker of a receiver parameter of a callable: the dispatch, extension or context receiver.
 */
public interface ReceiverParameter {
}
