package unnamed;

/**
 * A source that also has a backpressured form.
 */
public interface FlowableConvertible<T> {
    Publisher<T> toFlowable();
}
