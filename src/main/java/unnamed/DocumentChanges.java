/*
 * Holds one batch of document changes for Gson, which maps each field to the JSON name in its
 * SerializedName annotation: added nodes, removals, attribute mutations, text entries, an int
 * source and an optional iframe-attach flag.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DocumentChanges {
    @SerializedName("adds")
    private final List<AddedNode> adds;
    @SerializedName("removes")
    private final List<ParentedItem> removes;
    @SerializedName("attributes")
    private final List<AttributeMutation> attributes;
    @SerializedName("source")
    private final int source;
    @SerializedName("texts")
    private final List<Object> texts;
    @SerializedName("isAttachIframe")
    private final Boolean isAttachIframe;

    /**
     * Only texts goes through NullChecks.checkParameter; the other lists and the nullable
     * isAttachIframe are stored as given.
     */
    public DocumentChanges(List<AddedNode> adds, List<ParentedItem> removes, List<AttributeMutation> attributes, int source, List<Object> texts, Boolean isAttachIframe) {
        NullChecks.checkParameter(texts, "texts");
        this.adds = adds;
        this.removes = removes;
        this.attributes = attributes;
        this.source = source;
        this.texts = texts;
        this.isAttachIframe = isAttachIframe;
    }
}
