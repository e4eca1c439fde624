package unnamed;

/**
 * Declares no members beyond those inherited from BasicEmitter.
 */
public interface ValueListener<T> extends BasicEmitter<T> {


}
