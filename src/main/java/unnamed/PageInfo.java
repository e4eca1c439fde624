/*
 * Immutable paging state: whether a next page exists, an offset and a completion flag, of which
 * only complete has no getter.
 */
package unnamed;

public final class PageInfo {
    public final boolean hasNext;
    public final long offset;
    public final boolean complete;

    public PageInfo(boolean hasNext, long offset, boolean complete) {
        this.hasNext = hasNext;
        this.offset = offset;
        this.complete = complete;
    }

    public long getOffset() {
        return offset;
    }

    public boolean hasNext() {
        return hasNext;
    }
}
