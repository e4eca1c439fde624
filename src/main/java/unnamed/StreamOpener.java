/*
 * Contract for opening an input stream for a fully qualified name.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.io.InputStream;

public interface StreamOpener {
    InputStream openStream(FqName fqName);
}
