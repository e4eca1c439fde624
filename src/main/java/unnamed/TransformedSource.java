package unnamed;

/**
 * An at-most-one-value operator on an upstream source.
 */
public abstract class TransformedSource<T, R> extends SettingsSource<R> {
    public final MaybeSource<T> source;

    public TransformedSource(MaybeSource<T> source) {
        this.source = source;
    }
}
