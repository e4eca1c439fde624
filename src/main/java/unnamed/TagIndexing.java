/*
 * Adds one TagEntry to the index for each tag, pairing every tag with the same id.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.Set;

public final class TagIndexing {
  public static final void addTags(TagIndex tagIndex, String id, Set<String> tags) {
    Intrinsics.checkNotNullParameter(id, "id");
    Intrinsics.checkNotNullParameter(tags, "tags");
    // Entries follow the set's iteration order, and an empty set adds nothing.
    Iterator it = tags.iterator();
    while (it.hasNext()) {
      TagEntry tagEntry = new TagEntry((String) it.next(), id);
      tagIndex.add(tagEntry);
    }
  }

  /**
   * Forwards unchanged to addTags.
   */
  public static void addAllTags(TagIndex tagIndex, String id, Set<String> tags) {
    addTags(tagIndex, id, tags);
  }
}
