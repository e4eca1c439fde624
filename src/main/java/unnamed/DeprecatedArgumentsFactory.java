/*
 * Zero-argument function, shared as INSTANCE, that builds a one-entry map from the Java
 * deprecation message parameter name to a fixed string value.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper;

import java.util.Map;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class DeprecatedArgumentsFactory extends Lambda<Map<Name, ? extends StringValue>> implements Function0<Map<Name, ? extends StringValue>> {
    public static final DeprecatedArgumentsFactory INSTANCE;

    static {
        INSTANCE = new DeprecatedArgumentsFactory();
    }

    public DeprecatedArgumentsFactory() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }

    @Override
    public final Map<Name, StringValue> invoke() {
        // Each call builds a new single-entry map.
        return kotlin.collections.MapsKt.mapOf(kotlin.TuplesKt.to(JavaAnnotationMapper.INSTANCE.getDEPRECATED_ANNOTATION_MESSAGE$descriptors_jvm(), new StringValue("Deprecated in Java")));
    }
}
