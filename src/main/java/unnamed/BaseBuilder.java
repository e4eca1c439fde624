/*
 * Abstract builder base that passes null to its parent and serves as its own type constructor. Its
 * setters for auto-hide, style and transition return the builder so calls can be chained.
 */
package unnamed;

public abstract class BaseBuilder extends AbstractAnnotatedType implements TypeConstructor {

    public BaseBuilder() {
        super(null);
    }

    public abstract BaseBuilder setAutoHide(boolean enable);

    public abstract BaseBuilder setStyle(AttributeMap style);

    @Override
    public final BaseBuilder getTypeConstructor() {
        return this;
    }

    public abstract BaseBuilder setTransition(ConfigSource t);

}
