package unnamed;

/**
 * Turns a value of type P into a result of type R (ParcelableCreator reads parcels and makes
 * arrays with it).
 */
public interface ValueFunction<P, R> {
    R apply(P value);
}
