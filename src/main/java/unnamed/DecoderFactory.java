package unnamed;

/**
 * Makes a new decoder for each image that a view opens.
 */
public interface DecoderFactory<T> {
    T create() throws IllegalAccessException, InstantiationException;
}
