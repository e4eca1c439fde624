package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Stands in for the session replay SDK's text node, which the first commit does not have: an rrweb
 * text node, here the CSS rules of a style element (isStyle).
 */
public final class StyleTextNode extends TypedItem2 {
    @SerializedName("textContent")
    public final String textContent;
    @SerializedName("isStyle")
    public final boolean isStyle;

    public StyleTextNode(int id, String textContent, boolean isStyle) {
        super(id, NodeType.Text.getCode());
        this.textContent = textContent;
        this.isStyle = isStyle;
    }
}
