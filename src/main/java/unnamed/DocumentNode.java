/*
 * Document node for Gson serialization, holding child nodes and a compatibility mode under the
 * names childNodes and compatMode, with its type code taken from NodeType.Document.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DocumentNode extends TypedItem2 {
   @SerializedName("childNodes")
   private final List<TypedItem2> childNodes;
   @SerializedName("compatMode")
   private String compatMode;

   /**
    * Defaults compatMode to "BackCompat".
    */
   public DocumentNode(int id, List childNodes) {
      this(id, childNodes, "BackCompat");
   }

   public DocumentNode(int id, List childNodes, String compatMode) {
      super(id, NodeType.Document.getCode());
      this.childNodes = childNodes;
      this.compatMode = compatMode;
   }
}
