/*
 * Base for ResultStream types whose offer always throws UnsupportedOperationException.
 */
package unnamed;

public abstract class NonOfferingQueue<T> implements ResultStream<T> {

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }

}
