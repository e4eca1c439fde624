package unnamed;

/**
 * A function of one argument, as the descriptor code passes filters and lookups.
 */
public interface av3<P, R> {
    R invoke(P p);
}
