/*
 * Maps each server region to its ingest base URL and its region-config base URL.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public enum ServerRegion {
  US(),
  EU();
  
  public static Map<ServerRegion, String> INGEST_URLS = new HashMap<ServerRegion, String>() {
      {
        put(US, "https://api2.amplitude.com/");
        put(EU, "https://api.eu.amplitude.com/");
      }
    };
  
  public static Map<ServerRegion, String> REGION_CONFIG_URLS = new HashMap<ServerRegion, String>() {
      {
        put(US, "https://regionconfig.amplitude.com/");
        put(EU, "https://regionconfig.eu.amplitude.com/");
      }
    };
  
  /**
   * A region missing from the map, such as null, falls back to the same URL as the US entry.
   */
  public static String getRegionConfigUrl(ServerRegion serverRegion) {
    if (REGION_CONFIG_URLS.containsKey(serverRegion))
      return REGION_CONFIG_URLS.get(serverRegion); 
    return "https://regionconfig.amplitude.com/";
  }
}
