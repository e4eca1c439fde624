package unnamed;

import com.brirotix.orbic.R;

/**
 * The header over the discover screen's tags: how many tags there are in all and how many on this
 * device, and which of the two lists is shown (includeCloud).
 */
public final class TagCountsItem implements IdentifiedItem2 {
    public final boolean includeCloud;
    public final int allCount;
    public final int localCount;

    public TagCountsItem(boolean includeCloud, int allCount, int localCount) {
        this.includeCloud = includeCloud;
        this.allCount = allCount;
        this.localCount = localCount;
    }

    @Override
    public int getSortOrder() {
        return R.id.discover_view_type_tags_header;
    }

    @Override
    public long getId() {
        // Negated so it stays apart from non-negative item ids.
        return -getSortOrder();
    }
}
