/*
 * Wrapper holding one playlists response in a public field.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class PlaylistsContainer implements KeepFields {
  public MediaListResponse playlists;
}
