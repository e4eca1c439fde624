package unnamed;

/**
 * A Subject that a backpressured source feeds and that subscribers read from.
 */
public abstract class FlowableProcessor<T> extends Subject<T> {
}
