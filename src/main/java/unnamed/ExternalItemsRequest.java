/*
 * Wraps a Bundle that holds FileInfo items under the key "externalItems" and queues it with
 * ActionHelper under ACTION_UPLOAD_EXTERNAL_ITEMS.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.brirotix.sync.ActionHelper;

/**
 * Upload a set of external items.
 */
public class ExternalItemsRequest {
  public final Bundle extras;

  public ExternalItemsRequest() {
    this(null);
  }

  public ExternalItemsRequest(Bundle extras) {
    // A null Bundle is replaced, so extras is never null.
    this.extras = (extras != null) ? extras : new Bundle();
  }

  public FileInfo[] getExternalItems() {
    Parcelable[] array = extras.getParcelableArray("externalItems");
    // The stored array comes back as Parcelable[], so elements are cast one at a time; a missing
    // key yields an empty array rather than null.
    FileInfo[] items = (array != null) ? new FileInfo[array.length] : null;

    if (array != null) {
      for (int i = 0; i < array.length; i++)
        items[i] = (FileInfo) array[i];
    }

    return (items != null) ? items : new FileInfo[0];
  }

  public ExternalItemsRequest setExternalItems(FileInfo... value) {
    extras.putParcelableArray("externalItems", value);
    return this;
  }

  public void send(Context context) {
    ActionHelper.enqueueWork(context, "ACTION_UPLOAD_EXTERNAL_ITEMS", extras);
  }
}
