package unnamed;

import java.util.List;

/**
 * A simple type made of its parts: constructor, arguments, nullability, member scope and attributes, with a flag
 * that marks it known not to hold null (withNotNullFlag sets it; a nullable copy drops it).
 */
public final class FlaggedType extends BooleanType {
    private final TypeConstructor constructor;
    private final List<ValueSpec> arguments;
    private final boolean markedNullable;
    private final MemberScope memberScope;
    private final AttributeMap attributes;
    private final boolean notNull;

    public FlaggedType(TypeConstructor constructor, List<ValueSpec> arguments, boolean markedNullable, MemberScope memberScope, AttributeMap attributes, boolean notNull) {
        this.constructor = constructor;
        this.arguments = arguments;
        this.markedNullable = markedNullable;
        this.memberScope = memberScope;
        this.attributes = attributes;
        this.notNull = notNull;
    }

    public boolean isNotNull() {
        return notNull;
    }

    @Override
    public List<ValueSpec> getArguments() {
        return arguments;
    }

    @Override
    public AttributeMap getAttributes() {
        return attributes;
    }

    @Override
    public TypeConstructor getConstructor() {
        return constructor;
    }

    @Override
    public boolean isMarkedNullable() {
        return markedNullable;
    }

    @Override
    public MemberScope getMemberScope() {
        return memberScope;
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
    public BaseBuilder setAutoHide(boolean enable) {
        return withNullability(enable);
    }

    @Override
    public BaseBuilder setStyle(AttributeMap style) {
        return style == attributes ? this : new FlaggedType(constructor, arguments, markedNullable, memberScope, style, notNull);
    }

    @Override
    public BaseBuilder setTransition(ConfigSource refiner) {
        return this;
    }

    @Override
    public BooleanType withNullability(boolean nullable) {
        return nullable == markedNullable ? this : new FlaggedType(constructor, arguments, nullable, memberScope, attributes, notNull && !nullable);
    }

    @Override
    public String toString() {
        return constructor + (arguments.isEmpty() ? "" : arguments.toString()) + (markedNullable ? "?" : "");
    }
}
