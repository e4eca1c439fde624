package unnamed;

/**
 * A ConditionalSubscriber of the filtering operators.
 */
public interface ConditionalResultObserver<T> extends ConditionalSubscriber<T> {
}
