/*
 * Wraps an Annotations value so it can be merged with others. union concatenates both annotation
 * lists into a new value. intersect keeps this value only when the other is equal to it and
 * otherwise yields null. Equality and hashing go to the wrapped annotations, and intersect depends
 * on that. snapshot returns the Kotlin class object for this type.
 */
package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;

public final class AnnotationsValue extends Mergeable<AnnotationsValue> {

    public final Annotations annotations;

    public AnnotationsValue(Annotations annotations) {
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        this.annotations = annotations;
    }

    @Override
    public KClass<? extends AnnotationsValue> snapshot() {
        return Reflection.getOrCreateKotlinClass(AnnotationsValue.class);
    }

    @Override
    public AnnotationsValue union(AnnotationsValue other) {
        // A null other leaves this value as it is, with no copy made.
        if (other == null)
            return this;
        return new AnnotationsValue(ConcatUtils.concat(annotations, other.annotations));
    }

    public final Annotations getAnnotations() {
        return annotations;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AnnotationsValue))
            return false;
        return Intrinsics.areEqual(((AnnotationsValue) obj).annotations, annotations);
    }

    @Override
    public AnnotationsValue intersect(AnnotationsValue other) {
        // Any unequal value, null included, gives null.
        return Intrinsics.areEqual(other, this) ? this : null;
    }

    @Override
    public int hashCode() {
        return annotations.hashCode();
    }
}
