package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * A value parameter: its type, whether it is a vararg, its name (null when none is known), whether it
 * comes from source, and its annotations.
 */
public interface ValueParameterElement extends ReflectValueParameter2 {
    JavaTypeRef getType();

    boolean isVararg();

    Name getName();

    boolean isFromSource();

    MediaTrackSource findAnnotation(FqName fqName);

    Collection<? extends MediaTrackSource> getAnnotations();
}
