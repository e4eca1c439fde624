package unnamed;

/**
 * Work that ends without a value and starts when an observer subscribes through b.
 */
public interface gc1 {
    void b(cc1 observer);
}
