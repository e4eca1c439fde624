package unnamed;

import java.util.List;

/**
 * A source of values that a ReactiveFlow takes in (flatMap): values runs it and gives them in order.
 */
public interface StreamPublisher<T> {
    List<T> values() throws Exception;
}
