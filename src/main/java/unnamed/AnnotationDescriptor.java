/*
 * Describes an annotation by its type, its value arguments keyed by parameter name, its annotation
 * type name and its source element.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Map;

public interface AnnotationDescriptor {
    AbstractAnnotatedType getType();

    Map<Name, ConstantValue<?>> getAllValueArguments();

    FqName getAnnotationType();

    SourceElement getSource();

    final class Companion {

        /**
         * Returns the qualified name of the annotation's class, or null when that class is not
         * found or is an error class, so an unresolved type never yields a name.
         */
        public static FqName resolveClassType(AnnotationDescriptor annotation) {
            ClassDescriptor2 d = ChildrenUtils.getAnnotationClass(annotation);
            FqName result = null;
            if (d != null) {
                if (ErrorTypes.isError(d))
                    d = null;
                if (d != null)
                    result = ChildrenUtils.getFqName(d);
            }
            return result;
        }

    }
}
