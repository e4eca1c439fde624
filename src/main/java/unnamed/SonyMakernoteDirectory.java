/*
 * A tag directory named "Sony Makernote" whose name map lists three thumbnail tags. All instances
 * share the one static map, and each instance gets a SonyMakernoteDescriptor bound to itself.
 */
package unnamed;

import java.util.HashMap;

public class SonyMakernoteDirectory extends TagDirectory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();
    static {
        TAG_NAMES.put(1299, "Makernote Thumb Offset");
        TAG_NAMES.put(1300, "Makernote Thumb Length");
        TAG_NAMES.put(8192, "Makernote Thumb Version");
    }

    public SonyMakernoteDirectory()
    {
        this.setDescriptor(new SonyMakernoteDescriptor(this));
    }

    @Override
    public String getName()
    {
        return "Sony Makernote";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap()
    {
        return TAG_NAMES;
    }
}
