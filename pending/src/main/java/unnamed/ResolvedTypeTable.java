package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ResolvedTypeTable {
   public final List<Range> types;

   /**
    * With a version set, every type at an index >= that value is rebuilt as nullable. For example,
    * version 2 on four types marks indices 2 and 3. Without a version, the list is used as given.
    */
   public ResolvedTypeTable(ItemList2 typeTable) {
      super();
      List result = typeTable.getItemsList();
      if (typeTable.hasVersion()) {
         int firstNullable = typeTable.getVersion();
         List typeList = (List)typeTable.getItemsList();
         Iterable typeIterable = (Iterable)typeList;
         Collection resolved = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(typeIterable, 10)));
         int index = 0;

         for(Object item : typeIterable) {
            int itemIndex = index++;
            // Guards against the running int index wrapping past Integer.MAX_VALUE.
            if (itemIndex < 0) {
               CollectionsKt.throwIndexOverflow();
            }

            Range type = (Range)item;
            // Types from the threshold index on are marked
            resolved.add(itemIndex >= firstNullable ? type.toBuilder().setNullable(true).build() : type);
         }

         result = (List)resolved;
      }

      this.types = (List<Range>)result;
   }

   public final Range getType(int index) {
      return this.types.get(index);
   }
}
