/*
 * Writes and reads an item id as a pair of intent extras, "id_type" holding a CollectionKey name
 * and "id" holding the long value.
 */
package unnamed;

import android.content.Intent;

public class ItemIdIntents {

   public static Intent putCloudId(Intent intent, long cloudId) {
      return intent
            .putExtra("id_type", CollectionKey.CLOUD_ID.name())
            .putExtra("id", cloudId);
   }

   public static Intent putMediaItemId(Intent intent, long mediaItemId) {
      return intent
            .putExtra("id_type", CollectionKey.MEDIA_ITEM_ID.name())
            .putExtra("id", mediaItemId);
   }

   public static long getItemId(Intent intent) {
      // Returns 0 when the intent carries no "id" extra.
      return intent.getLongExtra("id", 0);
   }

   public static CollectionKey getItemIdType(Intent intent) {
      // An intent without "id_type", or with a name CollectionKey lacks, fails in valueOf instead
      // of returning null.
      return CollectionKey.valueOf(intent.getStringExtra("id_type"));
   }
}
