package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.BuiltInsResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Opens a built-ins resource (BuiltInSerializerProtocol's path) from the class loader that holds kotlin's built-ins, with the served
 * BuiltInsResourceLoader; null when there is none.
 */
public final class BuiltInsResourceOpener {
    private final BuiltInsResourceLoader loader = new BuiltInsResourceLoader();

    public InputStream a(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        try {
            return loader.loadResource(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
