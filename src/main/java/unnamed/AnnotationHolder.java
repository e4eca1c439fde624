/*
 * Wraps a runtime Java annotation together with a name passed to the base class, and exposes it
 * through getAnnotation as a descriptor built anew on each call.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

import java.lang.annotation.Annotation;
import kotlin.jvm.internal.Intrinsics;

public final class AnnotationHolder extends AnnotationBase implements AnnotationSource {

	public final Annotation annotation;

	public AnnotationHolder(Name className,Annotation annotation) {
		super(className, null);
		Intrinsics.checkNotNullParameter(annotation, "annotation");
		this.annotation = annotation;
	}

	@Override
	public MediaTrackSource getAnnotation() {
		return new ReflectAnnotationDescriptor(annotation);
	}
}
