/*
 * Pairs an annotation set with the property it belongs to; both constructor arguments are checked
 * for null.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class PropertyAnnotations extends Annotated2 implements PropertyDescriptor2 {
    public final PropertyRef correspondingProperty;

    public PropertyAnnotations(Annotations annotations, PropertyRef correspondingProperty) {
        super(annotations);
        // Java requires super(annotations) first, so the superclass receives annotations before
        // this null check can reject them.
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(correspondingProperty, "correspondingProperty");
        this.correspondingProperty = correspondingProperty;
    }
}
