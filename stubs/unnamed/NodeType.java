package unnamed;

/**
 * Stands in for the session replay SDK's node types, which the first commit does not have: the rrweb
 * node type numbers (getCode) of documents, elements and text, and the names (getValue) that the
 * snapshot gives image views and image buttons as their CSS class.
 */
public enum NodeType {
    Document(0, "document"),
    Element(2, "element"),
    Text(3, "text"),
    ImageNode(2, "image"),
    ImageButton(2, "image-button");

    private final int code;
    private final String value;

    NodeType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
