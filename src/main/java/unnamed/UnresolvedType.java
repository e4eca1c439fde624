package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A type that could not be resolved (ErrorTypes makes it): no arguments, attributes or members,
 * and a constructor of its own that names why, so it equals no other type.
 */
public final class UnresolvedType extends BooleanType {
    private static final MemberScope NO_MEMBERS = new MemberScope() {
    };

    private final Constructor constructor;
    private final boolean nullable;

    UnresolvedType(String debugMessage) {
        this(new Constructor(debugMessage), false);
    }

    private UnresolvedType(Constructor constructor, boolean nullable) {
        this.constructor = constructor;
        this.nullable = nullable;
    }

    @Override
    public List<ValueSpec> getArguments() {
        return Collections.emptyList();
    }

    @Override
    public AttributeMap getAttributes() {
        return AttributeMap.getEmpty();
    }

    @Override
    public TypeConstructor getConstructor() {
        return constructor;
    }

    @Override
    public boolean isMarkedNullable() {
        return nullable;
    }

    @Override
    public AbstractAnnotatedType refine(ConfigSource refiner) {
        return this;
    }

    @Override
    public BaseBuilder unwrap() {
        return this;
    }

    @Override
    public MemberScope getMemberScope() {
        return NO_MEMBERS;
    }

    @Override
    public BaseBuilder setAutoHide(boolean enable) {
        return withNullability(enable);
    }

    @Override
    public BaseBuilder setStyle(AttributeMap style) {
        return this;
    }

    @Override
    public BaseBuilder setTransition(ConfigSource t) {
        return this;
    }

    @Override
    public BooleanType withNullability(boolean nullable) {
        return nullable == this.nullable ? this : new UnresolvedType(constructor, nullable);
    }

    @Override
    public String toString() {
        return constructor.debugMessage + (nullable ? "?" : "");
    }

    private static final class Constructor implements TypeConstructor {
        final String debugMessage;

        Constructor(String debugMessage) {
            this.debugMessage = debugMessage;
        }

        @Override
        public String toString() {
            return debugMessage;
        }
    }
}
