/*
 * Contract for turning TagItem and ItemRef values into card models, filters and summaries, and for
 * checking selection, removability and whether a filter matches a qualified name.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public interface TagItemSource extends TypeSystemContext {
    CardModel toCardModel(TagItem query);

    ItemFilter2 toMediaItem(ItemRef item);

    boolean matchesFilter(ItemFilter2 filter, FqName name);

    boolean isSelected(TagItem item);

    boolean isRemovable(TagItem item);

    ItemFilter2 normalize(ItemFilter2 filter);

    ItemFilter2 sanitize(ItemFilter2 filter);

    ItemSummary getSummary(TagItem item);

    CardModel toDisplayModel(TagItem tag);
}
