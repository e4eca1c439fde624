package unnamed;

/**
 * Takes the items of a query or a batch one at a time.
 */
public interface dk1 {
    void accept(Object item);
}
