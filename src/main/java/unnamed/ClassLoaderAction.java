/*
 * Wraps a call to LoggerFactory.create with a stored name and class loader as a PrivilegedAction;
 * run makes the call and returns its result.
 */
package unnamed;

import java.security.PrivilegedAction;

public final class ClassLoaderAction implements PrivilegedAction {

    public final String name;
    public final ClassLoader loader;

    public ClassLoaderAction(String name, ClassLoader loader) {
        this.name  = name;
        this.loader = loader;
    }

    @Override
    public Object run() {
        return LoggerFactory.create(name, loader);
    }
}
