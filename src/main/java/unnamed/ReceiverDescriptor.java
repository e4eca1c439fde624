package unnamed;

/**
 * Marker of a receiver of a class: its this receiver and its context receivers.
 */
public interface ReceiverDescriptor {
}
