/*
 * Keeps one ConfigStore per normalized origin key, creating each store on first request and
 * returning the same instance afterwards.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ConfigCache {

   public static final Map<String, ConfigStore> instances =
         new HashMap<String, ConfigStore>();

   public static ConfigStore getDefault() {
      return getInstance(null);
   }

   /**
    * Runs under the class lock, so two threads asking for the same key cannot both create a store.
    * Origins that normalize to the same key share one store.
    */
   public static synchronized ConfigStore getInstance(String originUrl) {
      String id = StringKeys.normalize(originUrl);
      ConfigStore store = instances.get(id);
      if (store == null) {
         store = new ConfigStore(id);
         instances.put(id, store);
      }
      return store;
   }

}
