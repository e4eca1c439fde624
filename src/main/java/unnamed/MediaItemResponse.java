package unnamed;

import com.brirotix.util.proguard.KeepFields;

/**
 * The server's answer to a finished upload: the media item that it stored.
 */
public class MediaItemResponse implements KeepFields {
    public MediaItem5 mediaItem;
}
