package unnamed;

/**
 * Holds the tasks it runs; a task that ends takes itself out with delete.
 */
public interface TaskRunner {
    boolean add(Disposable d);

    boolean delete(Disposable d);
}
