/*
 * Builds a fixed set of top-level ClassIds for six JVM annotation names, plus the ClassId of the
 * repeatable annotation, and tests a binary class for that annotation. hasBuiltInAnnotation hands
 * a JvmAnnotationMatcher to the class's visit method with a shared boolean holder. The matcher
 * sets the holder when it meets the repeatable ClassId, and the flag is read after the visit
 * returns.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames;
import kotlin.reflect.jvm.internal.impl.name.ClassId;

public final class BuiltInClassIds {
    public static final BuiltInClassIds instance = new BuiltInClassIds();
    public static final Set<ClassId> builtInClassIds;
    public static final ClassId topLevelClassId;

    static {
        // The names are metadata, not-null, nullable, target, retention and documented.
        Iterable iterable = (Iterable) CollectionsKt.listOf(new FqName[]{JvmAnnotationNames.METADATA_FQ_NAME, JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION, JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION, JvmAnnotationNames.TARGET_ANNOTATION, JvmAnnotationNames.RETENTION_ANNOTATION, JvmAnnotationNames.DOCUMENTED_ANNOTATION});
        // LinkedHashSet keeps the listed order and would drop any duplicate ClassId.
        LinkedHashSet<ClassId> set = new LinkedHashSet<>();
        for (FqName fqName : (Iterable<FqName>) iterable) {
            set.add(ClassId.topLevel(fqName));
        }
        builtInClassIds = set;
        ClassId id = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION);
        Intrinsics.checkNotNullExpressionValue(id, "topLevel(...)");
        topLevelClassId = id;
    }

    public final ClassId getTopLevelClassId() {
        return topLevelClassId;
    }

    public final Set<ClassId> getBuiltInClassIds() {
        return builtInClassIds;
    }

    public final boolean hasBuiltInAnnotation(AnnotatedBinaryClass klass) {
        Intrinsics.checkNotNullParameter(klass, "klass");
        // The holder starts false, and only the matcher sets it to true.
        Ref.BooleanRef flagHolder = new Ref.BooleanRef();
        klass.b(new JvmAnnotationMatcher(flagHolder), null);
        return flagHolder.element;
    }
}
