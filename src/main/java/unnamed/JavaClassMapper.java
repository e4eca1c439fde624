package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap;
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Pairs a Kotlin built-in class with the Java class that the JVM holds it as (kotlin.collections.Map
 * with java.util.Map), through kotlin-reflect's Java-to-Kotlin class map.
 */
public final class JavaClassMapper {
    public static final JavaClassMapper INSTANCE = new JavaClassMapper();

    private JavaClassMapper() {
    }

    /** The Java class of that Kotlin class, or null when the map pairs it with none. */
    public final ClassId mapJavaToKotlin(FqNameUnsafe kotlinFqName) {
        kotlin.reflect.jvm.internal.impl.name.ClassId javaClassId =
                JavaToKotlinClassMap.INSTANCE.mapKotlinToJava(kotlinFqName);
        if (javaClassId == null) {
            return null;
        }
        return new ClassId(javaClassId.getPackageFqName(),
                Name.identifier(javaClassId.getRelativeClassName().asString()));
    }
}
