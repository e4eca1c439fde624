package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.HashMap;

/**
 * The server's answer to a bulk media item request: each requested file id maps to its change.
 */
public class MediaItemChanges extends HashMap<Long, MediaItemChanges.MediaItemChange> {

    /**
     * The current state of one requested item: the HTTP status of its part of the request, and
     * mediaItem, null when the server has none.
     */
    public static class MediaItemChange implements KeepFields {
        public int statusCode;
        public MediaItem5 mediaItem;
    }
}
