package unnamed;

import com.brirotix.util.proguard.KeepFields;

/**
 * The server's answer to a media list request: the items come inside a collection.
 */
public class MediaListHolder implements KeepFields {
    public PhotoCollection mediaList;
}
