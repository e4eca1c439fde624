/*
 * Wraps platform annotations in ReflectAnnotationDescriptor objects: either the first one whose
 * annotation class resolves to a given fully qualified name, or all of them in array order.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class AnnotationsKt2 {
    /**
     * Scans linearly, turning each annotation's class into a class id and then an FqName and
     * comparing it with fqName. Returns null for an empty array or when nothing matches, and
     * ignores any later duplicates.
     */
    public static final ReflectAnnotationDescriptor findAnnotation(Annotation[] annotationArr, FqName fqName) {
        Object obj;
        Intrinsics.checkNotNullParameter(annotationArr, "<this>");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        int length = annotationArr.length;
        int i = 0;
        while (true) {
            if (i < length) {
                obj = annotationArr[i];
                if (Intrinsics.areEqual(SourceElementFactory.classIdOf(ReflectionUtils.getJavaClass(ReflectionUtils.getAnnotationClass((Annotation) obj))).asFqName(), fqName)) {
                    break;
                }
                i++;
            } else {
                obj = null;
                break;
            }
        }
        Annotation annotation = (Annotation) obj;
        if (annotation != null) {
            return new ReflectAnnotationDescriptor(annotation);
        }
        return null;
    }

    public static final List<ReflectAnnotationDescriptor> toAnnotationList(Annotation[] annotationArr) {
        Intrinsics.checkNotNullParameter(annotationArr, "<this>");
        // Sized to the array length because exactly one descriptor is added per annotation.
        ArrayList arrayList = new ArrayList(annotationArr.length);
        for (Annotation annotation : annotationArr) {
            arrayList.add(new ReflectAnnotationDescriptor(annotation));
        }
        return arrayList;
    }
}
