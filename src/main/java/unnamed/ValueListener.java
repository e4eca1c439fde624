package unnamed;

/**
 * Declares no members beyond those inherited from jx2.
 */
public interface ValueListener<T> extends jx2<T> {


}
