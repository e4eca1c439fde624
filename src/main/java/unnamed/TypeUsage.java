/*
 * Value object recording how a type is used, plus optional bounds and an optional default type.
 * Only the usage is required. withBound returns a new instance instead of changing this one, and
 * hashCode mixes all three fields, counting a null field as 0.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public class TypeUsage {
    public final TypeUsageKind usage;
    public final Set<JavaType> bounds;
    public final BooleanType defaultType;


    public TypeUsage(
            TypeUsageKind  howThisTypeIsUsed, Set<? extends JavaType> bounds, BooleanType defaultType) {
        super();
        if (howThisTypeIsUsed == null) {
            throw new NullPointerException("Null howThisTypeIsUsed");
        } else {
            this.usage = howThisTypeIsUsed;
            // The set is stored as given, not copied, so the caller's later changes show through;
            // null is accepted.
            this.bounds = (Set<JavaType>) bounds;
            this.defaultType = defaultType;
        }
    }

    public TypeUsageKind getUsage() {
        return (TypeUsageKind)usage;
    }

    public Set<JavaType> getBounds() {
        return bounds;
    }

    public BooleanType getDefaultType() {
        return defaultType;
    }

    /** Returns a copy of this usage with the given type added to its bounds. */
    public TypeUsage withBound(JavaType type) {
        // Copying into a LinkedHashSet keeps the existing order and turns null bounds into a
        // one-element set.
        Set<JavaType> newBounds = bounds != null ? new LinkedHashSet<>(bounds) : new LinkedHashSet<>();
        newBounds.add(type);
        return new TypeUsage(usage, newBounds, defaultType);
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= usage.hashCode();
        h *= 1000003;
        h ^= bounds == null ? 0 : bounds.hashCode();
        h *= 1000003;
        h ^= defaultType == null ? 0 : defaultType.hashCode();
        return h;
    }

}
