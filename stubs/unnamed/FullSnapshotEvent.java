package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Stands in for the session replay SDK's full snapshot event, which the first commit does not have:
 * an rrweb event of type 2 whose data is the whole captured tree.
 */
public final class FullSnapshotEvent extends MessageEnvelope {
    public FullSnapshotEvent(TypedItem2 node, long timestamp, long seqId) {
        super(2, timestamp, new Data(node), seqId);
    }

    /** The tree, with no offset into the page. */
    public static final class Data {
        @SerializedName("node")
        public final TypedItem2 node;
        @SerializedName("initialOffset")
        public final java.util.Map<String, Integer> initialOffset = new java.util.LinkedHashMap<>();

        public Data(TypedItem2 node) {
            this.node = node;
            initialOffset.put("left", 0);
            initialOffset.put("top", 0);
        }
    }
}
