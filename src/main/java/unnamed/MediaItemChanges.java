package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.HashMap;

/**
 * The server's answer to a bulk media item request: each requested file id maps to its change.
 */
public class MediaItemChanges extends HashMap<Long, MediaItemChanges.MediaItemChange> {

    /** The current state of one requested item; mediaItem is null when the server has none. */
    public static class MediaItemChange implements KeepFields {
        public MediaItem5 mediaItem;
    }
}
