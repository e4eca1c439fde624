package unnamed;

/**
 * Wrapper that always reports nullable, whatever the wrapped delegate does.
 */
public final class DelegatingWrapper extends DelegatingTypeBase {
    public DelegatingWrapper(BooleanType delegate) {
        super(delegate);
    }

    @Override
    public DelegatingWrapper wrap(BooleanType delegate) {
        NullChecks.checkParameter(delegate, "delegate");
        // A null delegate is rejected before a new wrapper is built.
        return new DelegatingWrapper(delegate);
    }

    @Override
    public boolean isMarkedNullable() {
        return true;
    }
}
