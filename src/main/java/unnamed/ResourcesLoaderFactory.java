/*
 * Creates a new, empty platform ResourcesLoader through one static call.
 */
package unnamed;

import android.content.res.loader.ResourcesLoader;

public final class ResourcesLoaderFactory {

  public static ResourcesLoader create() {
    return new ResourcesLoader();
  }
}
