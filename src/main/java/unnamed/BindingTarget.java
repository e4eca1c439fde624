package unnamed;

/**
 * What a SizedBinding applies itself to.
 */
public interface BindingTarget {
}
