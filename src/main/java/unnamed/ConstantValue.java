/*
 * Wraps one constant value and takes equality, hash code and text from that value alone, while
 * each subclass supplies the value's type from a module.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public abstract class ConstantValue<T> {

    public final T value;

    public ConstantValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }

    public abstract AbstractAnnotatedType getType(TreeNode2 module);

    @Override
    public boolean equals(Object other) {
        // Any object that is not a ConstantValue is compared as if it held null, and the subclass
        // is never checked. So an int wrapper and a float wrapper holding equal values count as
        // equal.
        if(this != other) {
            T ownValue = this.getValue();
            ConstantValue<?> that = other instanceof ConstantValue ? (ConstantValue<?>) other : null;
            Object otherValue = that != null ? that.getValue() : null;
            return Intrinsics.areEqual(ownValue, otherValue);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        T ownValue = this.getValue();
        // A null value hashes to 0, which matches equals treating two null values as equal.
        return ownValue != null ? ownValue.hashCode() : 0;
    }

    @Override
    public String toString() {
        return String.valueOf(this.getValue());
    }
}
