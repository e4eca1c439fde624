package unnamed;

/**
 * One tag given to one item, as a TagIndex stores it.
 */
public final class TagEntry {
    public final String tag;
    public final String id;

    public TagEntry(String tag, String id) {
        this.tag = tag;
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TagEntry)) return false;
        TagEntry entry = (TagEntry) other;
        return tag.equals(entry.tag) && id.equals(entry.id);
    }

    @Override
    public int hashCode() {
        return 31 * tag.hashCode() + id.hashCode();
    }
}
