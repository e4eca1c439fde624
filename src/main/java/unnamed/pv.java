package unnamed;

/**
 * The kind of callable (function, property or accessor) whose annotations ItemLoader.loadWithOptions reads.
 */
public interface pv {
}
