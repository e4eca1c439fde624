package unnamed;

import java.io.InputStream;

/**
 * Single abstract method, so a lambda or method reference can implement it.
 */
public interface StreamOpener {
    InputStream openStream(yp3 fqName);
}
