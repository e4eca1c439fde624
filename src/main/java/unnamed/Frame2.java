package unnamed;

/**
 * Receives what a frame pass hands on: values that are added or updated, and values that are
 * removed or disposed once nothing references them.
 */
public interface Frame2 {
    void add(Object value);

    void update(Object value);

    void remove(Object value);

    void dispose(Object value);
}
