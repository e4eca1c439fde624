package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Stands in for the session replay SDK's record of a node that an incremental snapshot adds, which the
 * first commit does not have: the node, its parent's id and the id of the sibling it goes before
 * (null at the end).
 */
public final class AddedNode {
    @SerializedName("node")
    public final Object node;
    @SerializedName("parentId")
    public final int parentId;
    @SerializedName("nextId")
    public final Integer nextId;

    public AddedNode(Object node, int parentId, Integer nextId) {
        this.node = node;
        this.parentId = parentId;
        this.nextId = nextId;
    }
}
