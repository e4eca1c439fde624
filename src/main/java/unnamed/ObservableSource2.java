package unnamed;

/**
 * An Observable operator on an upstream source.
 */
public abstract class ObservableSource2<T, U> extends SourceBackedAdapter<T, U> {
    public ObservableSource2(Subscribable<T> source) {
        super(source);
    }
}
