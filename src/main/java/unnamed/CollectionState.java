package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Plain mutable holder. Maps and the list stay null until assigned; flags default to false and
 * counters to 0.
 */
public class CollectionState {
    public boolean hasLoaded;
    public Map<Long, DriveMember> statsById;
    public Map<Long, MessageSummary> itemsById;
    public Map<Long, MediaItem2> mediaById;
    public List<MessageSummary> items;
    public int page;
    public int count;
    public boolean expanded;
    /** Whether the drive's sync request is running or waiting. */
    public boolean status;
}
