package unnamed;

/**
 * Takes the items of a query or a batch one at a time.
 */
public interface ItemConsumer {
    void accept(Object item);
}
