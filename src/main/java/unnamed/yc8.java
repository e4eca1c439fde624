package unnamed;

/**
 * The declaration container (class or package) that holds the declarations ItemLoader reads annotations of.
 */
public interface yc8 {
    /** A class as a container: ItemLoader.loadByKind reads its own annotations. */
    interface a extends yc8 {
    }
}
