package unnamed;

/**
 * Works out a value from an input, e.g. a setting's default from a Context.
 */
public interface ValueResolver<I, O> {
    O apply(I input);
}
