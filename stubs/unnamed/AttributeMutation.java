package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Stands in for the session replay SDK's record of a node whose attributes an incremental snapshot
 * changes, which the first commit does not have: the node's id and its new attributes.
 */
public final class AttributeMutation {
    @SerializedName("id")
    public final int id;
    @SerializedName("attributes")
    public final Map attributes;

    public AttributeMutation(int id, Map attributes) {
        this.id = id;
        this.attributes = attributes;
    }
}
