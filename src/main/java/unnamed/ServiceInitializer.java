/*
 * Finds ServiceProvider2 implementations with java.util.ServiceLoader and registers each of them.
 * initialize may run once per loaded class, because a shared flag makes any second call throw. It
 * installs a ServiceLoaderInitializer as the instance unless one is already set, then runs
 * loadServices on whichever instance is held. NoOpInitializer's loadServices does nothing.
 */
package unnamed;

import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ServiceInitializer {
    public static final ServiceInitializer noOp = new NoOpInitializer();

    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicReference<ServiceInitializer> instance = new AtomicReference<>();

    public static void initialize() {
        // getAndSet checks and sets the flag in one atomic step, so among concurrent callers
        // exactly one proceeds.
        if (initialized.getAndSet(true)) {
            throw new IllegalStateException("Already initialized");
        }

        // If instance was set earlier, for example to noOp, compareAndSet leaves it in place and
        // that instance's loadServices runs instead.
        instance.compareAndSet(null, new ServiceLoaderInitializer());
        instance.get().loadServices();
    }

    public abstract void loadServices();

    public static class NoOpInitializer extends ServiceInitializer {
        @Override
        public void loadServices() {
        }
    }

    public static class ServiceLoaderInitializer extends ServiceInitializer {
        @Override
        public void loadServices() {
            // Providers are looked up through ServiceProvider2's own class loader rather than the
            // thread's context loader.
            for (ServiceProvider2 serviceProvider : ServiceLoader.load(ServiceProvider2.class, ServiceProvider2.class.getClassLoader())) {
                try {
                    ServiceProvider2.register(serviceProvider);
                } catch (ServiceConfigurationError e) {
                    // Providers that fail only for security reasons are skipped
                    if (!(e.getCause() instanceof SecurityException)) {
                        // Any other configuration error from register stops the loop, so providers
                        // later in the iteration are not registered.
                        throw e;
                    }
                }
            }
        }
    }
}
