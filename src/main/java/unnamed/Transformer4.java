package unnamed;

/**
 * Maps an input value to an output value.
 * @param <I> the input type
 * @param <O> the output type
 */
public interface Transformer4<I, O> {
    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    O apply(I v);
}
