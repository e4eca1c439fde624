/*
 * Holds one property name together with its type, and answers ScopedResults queries for exactly
 * that single entry. contains matches only that name, and getEntries returns a list holding just
 * that one pair.
 */
package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.name.Name;

public final class InlineClassRepresentation<Type extends Annotated> extends ScopedResults<Type> {
    public final Name underlyingPropertyName;
    public final Type underlyingType;

    public InlineClassRepresentation(Name underlyingPropertyName, Type underlyingType) {
        super(null);
        Checks.checkParameter(underlyingPropertyName, "underlyingPropertyName");
        Checks.checkParameter(underlyingType, "underlyingType");
        this.underlyingPropertyName = underlyingPropertyName;
        this.underlyingType = underlyingType;
    }

    public final Name getUnderlyingPropertyName() {
        return this.underlyingPropertyName;
    }

    public final Type getUnderlyingType() {
        return this.underlyingType;
    }

    @Override
    public boolean contains(Name name) {
        Checks.checkParameter(name, "name");
        return Checks.areEqual(this.underlyingPropertyName, name);
    }

    @Override
    public List<HeaderPair<Name, Type>> getEntries() {
        // A new one-element list is built on every call.
        return CollectionsKt.listOf(PairFactory.of(this.underlyingPropertyName, this.underlyingType));
    }

    @Override
    public String toString() {
        return "InlineClassRepresentation(underlyingPropertyName=" + this.underlyingPropertyName + ", underlyingType=" + this.underlyingType + ')';
    }
}
