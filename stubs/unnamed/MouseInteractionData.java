package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Stands in for the session replay SDK's touch record, which the first commit does not have: an rrweb
 * mouse interaction (source 2) of a kind (TOUCH_START, TOUCH_END), on a node, at a point.
 */
public final class MouseInteractionData {
    public static final int TOUCH_START = 7;
    public static final int TOUCH_END = 9;

    @SerializedName("source")
    public final int source = 2;
    @SerializedName("type")
    public final int type;
    @SerializedName("id")
    public final int id;
    @SerializedName("x")
    public final float x;
    @SerializedName("y")
    public final float y;

    public MouseInteractionData(int type, int id, float x, float y) {
        this.type = type;
        this.id = id;
        this.x = x;
        this.y = y;
    }
}
