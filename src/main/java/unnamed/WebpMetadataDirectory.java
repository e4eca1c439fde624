/*
 * WebP metadata directory with a static map from tag numbers 1 to 4 to display names. The map is
 * filled once when the class loads and shared by all instances. Each instance gets its own
 * WebpMetadataRunner descriptor.
 */
package unnamed;

import java.util.HashMap;

public class WebpMetadataDirectory extends TagDirectory {

    public static final HashMap<Integer, String> labels = new HashMap<>();

    public WebpMetadataDirectory() {
        this.setDescriptor(new WebpMetadataRunner(this));
    }

    @Override
    public String getFormatName() {
        return "WebP";
    }

    @Override
    public HashMap<Integer, String> getTagNames() {
        return labels;
    }
    static {
        labels.put(1, "Image Height");
        labels.put(2, "Image Width");
        labels.put(3, "Has Alpha");
        labels.put(4, "Is Animation");
    }
}
