package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;

/**
 * The type constructor of an intersection (A & B): its supertypes are the intersected types, each once; a type that
 * stands for the whole intersection may be given last (replaceLastArgument). Two intersections of the same types are
 * the same constructor.
 */
public final class IntersectionType implements TypeConstructorModel {
    private final LinkedHashSet<AbstractAnnotatedType> intersectedTypes;
    private final AbstractAnnotatedType lastSupertype;

    public IntersectionType(Collection<? extends AbstractAnnotatedType> typesToIntersect) {
        this(typesToIntersect, null);
    }

    private IntersectionType(Collection<? extends AbstractAnnotatedType> typesToIntersect, AbstractAnnotatedType lastSupertype) {
        if (typesToIntersect.isEmpty()) {
            throw new IllegalArgumentException("Attempt to create an empty intersection");
        }
        this.intersectedTypes = new LinkedHashSet<>(typesToIntersect);
        this.lastSupertype = lastSupertype;
    }

    /** The type given to stand for the whole intersection, or null. */
    public AbstractAnnotatedType getLastSupertype() {
        return lastSupertype;
    }

    /** The same intersection with that type standing for it. */
    public IntersectionType replaceLastArgument(AbstractAnnotatedType supertype) {
        return new IntersectionType(intersectedTypes, supertype);
    }

    /** The simple type built from this constructor: not nullable, no arguments, the scopes of the intersected types. */
    public BooleanType getExpandedType() {
        List<MemberScope> scopes = new ArrayList<>();
        for (AbstractAnnotatedType type : intersectedTypes) {
            scopes.add(type.getMemberScope());
        }
        return new FlaggedType(this, Collections.emptyList(), false, new Scopes(scopes), AttributeMap.getEmpty(), false);
    }

    @Override
    public Collection<AbstractAnnotatedType> getArguments() {
        return intersectedTypes;
    }

    @Override
    public Object getDeclarationDescriptor() {
        return null;
    }

    @Override
    public TypeConstructorModel refine(ConfigSource kotlinTypeRefiner) {
        return this;
    }

    @Override
    public boolean isFinal() {
        return false;
    }

    @Override
    public List<TypeParameterDescriptor> getParameters() {
        return Collections.emptyList();
    }

    /** The built-ins of the first intersected type's constructor, where it knows them. */
    @Override
    public KotlinBuiltIns getBuiltIns() {
        TypeConstructor first = intersectedTypes.iterator().next().getConstructor();
        return first instanceof TypeConstructorModel ? ((TypeConstructorModel) first).getBuiltIns() : null;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof IntersectionType && intersectedTypes.equals(((IntersectionType) other).intersectedTypes);
    }

    @Override
    public int hashCode() {
        return intersectedTypes.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (AbstractAnnotatedType type : intersectedTypes) {
            text.append(text.length() > 1 ? " & " : "").append(type);
        }
        return text.append('}').toString();
    }

    /** The members of an intersection: those of each intersected type's scope. */
    public static final class Scopes implements MemberScope {
        public final List<MemberScope> scopes;

        Scopes(List<MemberScope> scopes) {
            this.scopes = scopes;
        }
    }
}
