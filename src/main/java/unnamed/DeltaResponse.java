package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.List;

/**
 * One page of the server's media item changes since a start date.
 */
public class DeltaResponse implements KeepFields {
    public List<DeltaItem> delta;

    /** One changed file: its id, the kind of change ("soft_deleted" and others) and its item. */
    public static class DeltaItem implements KeepFields {
        public long fileId;
        public String type;
        /** When the change happened, in the server's date format. */
        public String deltaTime;
        public MediaItem5 mediaItem;
    }
}
