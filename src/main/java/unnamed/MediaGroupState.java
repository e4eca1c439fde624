/*
 * Mutable holder for a media group's state: completion and change flags, a cursor string, items in
 * two orders, and an index by id.
 */
package unnamed;

import android.util.LongSparseArray;

import java.util.Collections;
import java.util.List;

public final class MediaGroupState {

  public boolean isComplete;
  public boolean hasChanges;
  public String cursor;

  /**
   * Both lists start as the shared immutable empty list, so they must be replaced, not added to.
   */
  public List<MediaItem2> items = Collections.emptyList();

  public List<MediaItem2> sortedItems = Collections.emptyList();
  public LongSparseArray<MediaItem2> itemsById;

}
