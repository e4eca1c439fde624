package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A provider found through java.util.ServiceLoader. ServiceInitializer registers each one found,
 * and the registered providers are kept in the order they came.
 */
public interface ServiceProvider2 {
    List<ServiceProvider2> REGISTERED = new CopyOnWriteArrayList<>();

    static void register(ServiceProvider2 provider) {
        if (provider == null) {
            throw new NullPointerException("provider");
        }
        if (!REGISTERED.contains(provider)) {
            REGISTERED.add(provider);
        }
    }
}
