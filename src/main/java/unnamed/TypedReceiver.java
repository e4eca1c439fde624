package unnamed;

/**
 * A receiver that a scope supplies (a class's own instance): the type that it has.
 */
public interface TypedReceiver {
    AbstractAnnotatedType getType();
}
