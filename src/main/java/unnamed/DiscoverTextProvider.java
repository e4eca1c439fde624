/*
 * Supplies a title and description from resources, plus an enabled flag.
 */
package unnamed;

import android.content.res.Resources;

public interface DiscoverTextProvider {
  String getTitle(Resources resources);

  String getDescription(Resources resources);

  boolean isEnabled();
}
