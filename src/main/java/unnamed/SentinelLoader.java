/*
 * A placeholder image source with a fixed id and a cache key built from the same prefix. It has no
 * linked item, a no-op initialize, and isEnabled returns false.
 */
package unnamed;

import android.content.Context;

public class SentinelLoader extends ImageSource {
   public SentinelLoader() {
      super();
      cacheKey = new CacheKey("fake-item-", "");
   }

   @Override
   public String getId() {
      return "fake-item-";
   }

   @Override
   public StorageLocation getLinkedItem() {
      return null;
   }

   @Override
   public void initialize(Context context) {
   }

   @Override
   public boolean isEnabled() {
      return false;
   }
}
