/*
 * API model holding a list of media items; mediaItemsOf returns an empty list for a null holder
 * and otherwise passes the list through Defaults3.listOrEmpty.
 */
package unnamed;

import com.brirotix.serverapi.apis.mediaitems.MediaItem2;

import java.util.Collections;
import java.util.List;

public final class MediaItemsHolder implements ApiModel {

  private List<MediaItem2> mediaItems;

  public static List<MediaItem2> mediaItemsOf(MediaItemsHolder holder) {
    return holder != null ? Defaults3.listOrEmpty(holder.mediaItems) : Collections.<MediaItem2> emptyList();
  }

}
