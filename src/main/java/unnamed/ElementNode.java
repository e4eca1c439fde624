package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Element node serialized with Gson under the names given in SerializedName.
 */
public final class ElementNode extends TypedItem2 {

    @SerializedName("tagName")
    private String tagName;

    @SerializedName("attributes")
    private Map<String, ? extends Object> attributes;

    @SerializedName("childNodes")
    private final List<TypedItem2> childNodes;

    @SerializedName("isSVG")
    private Boolean isSvg;

    @SerializedName("needBlock")
    private Boolean needBlock;

    @SerializedName("isCustom")
    private Boolean isCustom;

    public static final int getCounter() {
        return counter;
    }

    public static final int getModeTwo() {
        return modeTwo;
    }

    /**
     * Unlike modeOne, counter and modeTwo are mutable statics.
     */
    public static int counter;

    public final static int modeOne = 1;

    public static int modeTwo = 2;

    public static final int getModeOne() {
        return modeOne;
    }

    // Set bits of defaultsMask replace the mode (1), attributes (4) and child nodes (8) with defaults.
    public ElementNode(int mode, String tagName, Map attributes, List childNodes, int defaultsMask) {
        // For example, mask 5 takes a new id from IdGenerator.nextId() and empty attributes, while
        // keeping the given children. The three Boolean flags are always null along this path.
        this((defaultsMask & 1) != 0 ? IdGenerator.nextId() : mode, tagName,
                (defaultsMask & 4) != 0 ? java.util.Collections.emptyMap() : attributes,
                (defaultsMask & 8) != 0 ? java.util.Collections.emptyList() : childNodes, null, null, null);
    }

    public ElementNode(
            int mode,
            String tagName,
            Map<String, ? extends Object> attributes,
            List<TypedItem2> childNodes,
            Boolean isSvg, Boolean needBlock, Boolean isCustom) {
        // The type code is always the Element code.
        super(mode, NodeType.Element.getCode());
 
        this.tagName = tagName;
        this.attributes = attributes;
        this.childNodes = childNodes;
        this.isSvg = isSvg;
        this.needBlock = needBlock;
        this.isCustom = isCustom;
    }

    public static final ElementNodeFactory factory = new ElementNodeFactory();
}
