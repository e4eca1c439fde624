/*
 * Builds a JvmNameResolverBase from a metadata string table. The strings pass through unchanged,
 * the local name indices become a set, and the record list is expanded by RecordExpander before it
 * reaches the base.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class RecordDescriptor extends JvmNameResolverBase {
   public final JvmMetadataProtocol.StringTableTypes types;

   public RecordDescriptor(JvmMetadataProtocol.StringTableTypes types, String[] strings) {
      // The static helpers run before the base constructor, so null arguments fail their checks
      // before any base state is built.
      super(checkStrings(types, strings), typeSet(types), RecordExpander.expand(recordList(types)));
      this.types = types;
   }

   private static String[] checkStrings(JvmMetadataProtocol.StringTableTypes types, String[] strings) {
      Intrinsics.checkNotNullParameter(types, "types");
      Intrinsics.checkNotNullParameter(strings, "strings");
      return strings;
   }

   private static Set typeSet(JvmMetadataProtocol.StringTableTypes types) {
      List list = types.getLocalNameList();
      // An empty type list yields ReadOnlySets.emptySet() instead of building a set from it.
      if (list.isEmpty()) {
         return ReadOnlySets.emptySet();
      } else {
         Intrinsics.checkNotNull(list);
         // Duplicate indices collapse into one entry.
         return CollectionsKt.toMutableSet((Iterable<? extends Integer>)list);
      }
   }

   private static List recordList(JvmMetadataProtocol.StringTableTypes types) {
      List list = types.getRecordList();
      Intrinsics.checkNotNullExpressionValue(list, "getRecordList(...)");
      return list;
   }
}
