package unnamed;

import java.util.List;

/**
 * A simple type that stands for another (its delegate) and answers with the delegate's parts; a
 * subclass changes some answers, and wrap makes the same kind of type over a new delegate.
 */
public abstract class DelegatingTypeBase extends BooleanType {
    public final BooleanType delegate;

    public DelegatingTypeBase(BooleanType delegate) {
        this.delegate = delegate;
    }

    public abstract DelegatingTypeBase wrap(BooleanType delegate);

    @Override
    public List<ValueSpec> getArguments() {
        return delegate.getArguments();
    }

    @Override
    public AttributeMap getAttributes() {
        return delegate.getAttributes();
    }

    @Override
    public TypeConstructor getConstructor() {
        return delegate.getConstructor();
    }

    @Override
    public boolean isMarkedNullable() {
        return delegate.isMarkedNullable();
    }

    @Override
    public MemberScope getMemberScope() {
        return delegate.getMemberScope();
    }

    @Override
    public BaseBuilder unwrap() {
        return this;
    }

    @Override
    public AbstractAnnotatedType refine(ConfigSource refiner) {
        return setTransition(refiner);
    }

    @Override
    public BaseBuilder setTransition(ConfigSource refiner) {
        return wrap((BooleanType) delegate.setTransition(refiner));
    }

    @Override
    public BaseBuilder setStyle(AttributeMap style) {
        return style == getAttributes() ? this : wrap((BooleanType) delegate.setStyle(style));
    }

    @Override
    public BaseBuilder setAutoHide(boolean enable) {
        return withNullability(enable);
    }

    /** This type, or the delegate's type of that nullability with this type's attributes. */
    @Override
    public BooleanType withNullability(boolean nullable) {
        return nullable == isMarkedNullable() ? this : (BooleanType) delegate.withNullability(nullable).setStyle(getAttributes());
    }
}
