package unnamed;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * A Java element that owns annotations: its annotations, the one of a class by name, and whether
 * it has annotations still to come (deprecated in its Javadoc), so it is not empty.
 */
public interface ConfigReader {
    Collection<? extends MediaTrackSource> getAnnotations();

    MediaTrackSource findDescriptor(FqName fqName);

    boolean hasPendingAnnotations();
}
