package unnamed;

import java.util.ServiceConfigurationError;

/**
 * Instantiates a service provider class as the given type.
 */
public final class ProviderLoader2 {

  /**
   * Needs a public no-argument constructor. A class not assignable to type, or any constructor
   * failure, becomes a ServiceConfigurationError.
   */
  public static <T> T instantiate(Class<?> cls, Class<T> type) {
    try {
      return cls.asSubclass(type).getConstructor().newInstance();
    } catch (Exception x) {
      throw new ServiceConfigurationError("Provider " + cls.getName() + " could not be instantiated.", x);
    }
  }
}
