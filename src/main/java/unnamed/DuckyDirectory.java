/*
 * Describes a metadata directory named "Ducky" whose tag ids 1, 2 and 3 map to display names
 * through one static table that every instance shares.
 */
package unnamed;

import java.util.HashMap;

public class DuckyDirectory extends Directory
{
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<Integer, String>();

    static {
        TAG_NAMES.put(1, "Quality");
        TAG_NAMES.put(2, "Comment");
        TAG_NAMES.put(3, "Copyright");
    }

    public DuckyDirectory()
    {
        // The descriptor is built around this directory, so it can look up names through
        // getTagNameMap.
        this.setDescriptor(new BaseListItem<>(this));
    }

    @Override
    public String getName()
    {
        return "Ducky";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap()
    {
        return TAG_NAMES;
    }
}
