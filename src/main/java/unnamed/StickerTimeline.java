/*
 * Declares a timeline of media items that can be sought by time, searched by filter, and edited by
 * moving or removing items.
 */
package unnamed;

import java.util.List;

public interface StickerTimeline extends ResultListener {

  boolean seekTo(long timelineTime);

  int getCurrentIndex();

  List<MediaItem2> getItems();

  int indexOf(SelectionTracker2.ItemFilter<MediaItem2> filter);

  int getItemCount2();

  void setEditable(boolean editable);

  void moveItem(MediaItem2 item, float deltaX, float deltaY);

  void removeItem(MediaItem2 item);
}
