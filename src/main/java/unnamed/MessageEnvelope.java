/*
 * Immutable message wrapper for Gson, whose four fields map to the JSON keys "type", "timestamp",
 * "data" and "seqId". Gson writes data according to its runtime type.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MessageEnvelope {

    @SerializedName("type")
    private final int type;
    @SerializedName("timestamp")
    private final long timestamp;
    @SerializedName("data")
    private final Object data;
    @SerializedName("seqId")
    private final long seqId;

    public MessageEnvelope(int type, long timestamp, Object data, long seqId) {
        this.type = type;
        this.timestamp = timestamp;
        this.data = data;
        this.seqId = seqId;
    }

}
