/*
 * Wraps a ClassDescriptor2 as a typed receiver whose identity is its descriptor. Equality and hash
 * code depend only on classDescriptor, and getType returns the descriptor's getName result after
 * checking that it is not null.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public class ClassTypeImpl implements TypedReceiver, DataProvider {
    public final ClassDescriptor2 classDescriptor;
    public final ClassDescriptor2 originalDescriptor;
    public final ClassTypeImpl outermost;

    public ClassTypeImpl(ClassDescriptor2 classDescriptor, ClassTypeImpl outermostClassType) {
        Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
        this.classDescriptor = classDescriptor;
        // A null outermost argument makes this instance its own outermost.
        this.outermost = outermostClassType == null ? this : outermostClassType;
        this.originalDescriptor = classDescriptor;
    }

    @Override
    public BooleanType getType() {
        BooleanType defaultType = this.classDescriptor.getName();
        Intrinsics.checkNotNullExpressionValue(defaultType, "getDefaultType(...)");
        return defaultType;
    }

    @Override
    public boolean equals(Object obj) {
        ClassDescriptor2 descriptor = this.classDescriptor;
        ClassDescriptor2 otherDescriptor = null;
        ClassTypeImpl other = obj instanceof ClassTypeImpl ? (ClassTypeImpl) obj : null;
        if (other != null) {
            otherDescriptor = other.classDescriptor;
        }
        // Any object that is not a ClassTypeImpl yields a null descriptor here, which never equals
        // this descriptor because the constructor checked it is not null.
        return Intrinsics.areEqual(descriptor, otherDescriptor);
    }

    @Override
    public int hashCode() {
        return this.classDescriptor.hashCode();
    }


    @Override
    public final ClassDescriptor2 getData() {
        return classDescriptor;
    }

    @Override
    public String toString() {
        return "Class{" + getType() + "}";
    }
}
