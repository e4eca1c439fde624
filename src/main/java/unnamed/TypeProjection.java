/*
 * Derives equality, hashing and text from validity, value and type. Equality compares values by
 * reference. The text is "*" when valid, the bare type when the value is INVARIANT, and otherwise
 * the value followed by the type.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public abstract class TypeProjection implements ValueSpec{
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ValueSpec)) return false;
        ValueSpec that = (ValueSpec) o;
        if (isValid() != that.isValid()) return false;
        if (getValue() != that.getValue()) return false;
        if (!getType().equals(that.getType())) return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        int result = getValue().hashCode();
        // Example: with value hash h, a nullable type gives 31*h+19; otherwise a valid spec gives
        // 31*h+17 and an invalid one gives 31*h plus the type's hash.
        result = TypeUtils.isNullableType(getType()) ? 31 * result + 19 : 31 * result + (isValid() ? 17 : getType().hashCode());
        return result;
    }
    
    @Override
    public String toString() {
        if (isValid()) return "*";
        if (getValue() == Variance.INVARIANT) return getType().toString();
        return getValue() + " " + getType();
    }
}
