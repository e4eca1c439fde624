package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames;

public final class BuiltInClassIds {
    public static final BuiltInClassIds instance = new BuiltInClassIds();
    public static final Set<p21> builtInClassIds;
    public static final p21 topLevelClassId;

    static {
        // LinkedHashSet keeps the listed order for iteration and drops any duplicate ids.
        Iterable iterable = (Iterable) y61.n(new FqName[]{JvmAnnotationNames.METADATA_FQ_NAME, JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION, JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION, JvmAnnotationNames.TARGET_ANNOTATION, JvmAnnotationNames.RETENTION_ANNOTATION, JvmAnnotationNames.DOCUMENTED_ANNOTATION});
        LinkedHashSet<p21> set = new LinkedHashSet<>();
        for (FqName fqName : (Iterable<FqName>) iterable) {
            set.add(p21.m(fqName));
        }
        builtInClassIds = set;
        p21 id = p21.m(JvmAnnotationNames.REPEATABLE_ANNOTATION);
        Intrinsics.checkNotNullExpressionValue(id, "topLevel(...)");
        topLevelClassId = id;
    }

    public final p21 getTopLevelClassId() {
        return topLevelClassId;
    }

    public final Set<p21> getBuiltInClassIds() {
        return builtInClassIds;
    }

    public final boolean hasBuiltInAnnotation(mc5 klass) {
        Intrinsics.checkNotNullParameter(klass, "klass");
        // The matcher only ever sets the flag to true. The result is true if any visited
        // annotation matched.
        bn8 flagHolder = new bn8();
        klass.b(new JvmAnnotationMatcher(flagHolder), null);
        return flagHolder.a;
    }
}
