/*
 * Wraps a type table's item list. When the table carries a version, each type at an index at or
 * past that version is rebuilt with nullable set, and earlier ones are kept as they are. getType
 * then reads from the resulting list by index.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ResolvedTypeTable {
   public final List<ProtoBuf.Type> types;

   public ResolvedTypeTable(ItemList2 typeTable) {
      super();
      List result = typeTable.getItemsList();
      if (typeTable.hasVersion()) {
         // The version serves as the first index to mark. For example, version 2 over four types
         // marks indices 2 and 3 and leaves 0 and 1 unchanged.
         int firstNullable = typeTable.getVersion();
         List typeList = (List)typeTable.getItemsList();
         Iterable typeIterable = (Iterable)typeList;
         Collection resolved = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(typeIterable, 10)));
         int index = 0;

         for(Object item : typeIterable) {
            int itemIndex = index++;
            // index++ only turns negative past Integer.MAX_VALUE items, and throwIndexOverflow
            // then throws instead of mislabelling types.
            if (itemIndex < 0) {
               CollectionsKt.throwIndexOverflow();
            }

            ProtoBuf.Type type = (ProtoBuf.Type)item;
            // Types from the threshold index on are marked
            resolved.add(itemIndex >= firstNullable ? type.toBuilder().setNullable(true).build() : type);
         }

         result = (List)resolved;
      }

      this.types = (List<ProtoBuf.Type>)result;
   }

   public final ProtoBuf.Type getType(int index) {
      // An index outside the list throws IndexOutOfBoundsException.
      return this.types.get(index);
   }
}
