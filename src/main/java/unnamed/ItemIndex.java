package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Holds entries across sections, plus records keyed by file id.
 */
public class ItemIndex
{
    public boolean loading;
    public Long lastId;
    public FontFace owner;
    public final ArrayList<MediaItem8> entries = new ArrayList<>();
    public final ArrayList<MediaCollection> sections = new ArrayList<>();
    public final HashMap<Long, DriveMember> recordMap = new HashMap<>();
    public final int capacity;
    public int flags;
    public boolean active;
    public long minKey = Long.MIN_VALUE;
    public boolean processingTipShown;

    public ItemIndex(int capacity)
    {
        this.capacity = capacity;
    }

    /**
     * The index is the entry's position in entries at insertion time. It matches list order only
     * while entries are only appended.
     */
    public MediaItem8 addEntry(MediaCollection collection, MediaItem2 item) {
        MediaItem8 entry = new MediaItem8(collection, item, entries.size());
        entries.add(entry);
        return entry;
    }

    /**
     * Uses getItemAt, unlike findItem's findItemById. Both return the first hit in section order,
     * or null.
     */
    public MediaItem8 findEntry(long itemId)
    {
        for (MediaCollection section: sections)
        {
            MediaItem8 item = section.getItemAt(itemId);
            if (item != null)
                return item;
        }

        return null;
    }

    public MediaItem8 findItem(long itemId)
    {
        for (MediaCollection section: sections)
        {
            MediaItem8 item = section.findItemById(itemId);
            if (item != null)
                return item;
        }

        return null;
    }

    /**
     * Returns the live list, not a copy; changes made by callers alter this index.
     */
    public ArrayList<MediaCollection> getSections() {
        return sections;
    }

    /**
     * Returns -2, not -1, when no section holds the id.
     */
    public int getItemIndex(long itemId)
    {
        for (MediaCollection section: sections)
        {
            MediaItem8 item = section.getItemAt(itemId);
            if (item != null)
                return item.getIndex();
        }

        return -2;
    }

    public List<MediaItem8> getEntries() {
        return entries;
    }

    /** Whether the sections are labelled apart: only an index split into several sections. */
    public boolean hasHeaders() {
        return sections.size() > 1;
    }

    public int getSize() {
        return entries.size();
    }

    public int getCapacity() {
        return capacity;
    }

    /** What the loader passes as capacity is the kind of list: 5 a drive, 6 a collection. */
    public int getType() {
        return capacity;
    }

    /** The kind of collection the index lists: 1 a tag collection (kind 7), 0 a drive (kind 5), else -1. */
    public int getCollectionType() {
        return capacity == 7 ? 1 : capacity == 5 ? 0 : -1;
    }

    /** How many sections are titled stacks (groups the pager announces by their title). */
    public int getStackCount() {
        int count = 0;
        for (MediaCollection section : sections) {
            if (section.getSource() != null) {
                count++;
            }
        }
        return count;
    }

    /** The camera preview's film strip is the index of kind 1 (ProviderLoader's camera mode). */
    public boolean isCameraFilmStrip() {
        return capacity == 1;
    }

    /** Whether the film strip's first page has shown its processing tip; the loader that fills the index sets it. */
    public boolean isProcessingTipShown() {
        return processingTipShown;
    }

    public DriveMember getRecord(Long fileId) {
        return recordMap.get(fileId);
    }

    public int getFlags() {
        return flags;
    }

    public Collection<DriveMember> getRecords()
    {
        return recordMap.values();
    }

    public boolean isLoading()
    {
        return loading;
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isEmpty()
    {
        // Only the first section is checked; items in later sections do not count.
        return (sections.size() == 0) || (sections.get(0).getItems().size() == 0);
    }

    public boolean allCompleted()
    {
        for (MediaCollection collection: sections)
        {
            if (!collection.isLoading())
                return false;
        }

        return true;
    }

    public void setActive(boolean isActive)
    {
        active = isActive;
    }
}
