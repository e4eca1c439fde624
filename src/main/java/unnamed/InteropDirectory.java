/*
 * Directory named "Interoperability" whose tag-name map is filled once, when the class loads, by
 * addTagNames and is shared by every instance.
 */
package unnamed;

import java.util.HashMap;

public class InteropDirectory extends ExifDirectoryBase
{
    public static final HashMap<Integer, String> tagNames = new HashMap<Integer, String>();

    static {
        addTagNames(tagNames);
    }

    public InteropDirectory() {
        // The descriptor wraps this directory.
        this.setDescriptor(new WrappedValue(this));
    }

    @Override
    public String getName() {
        return "Interoperability";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return InteropDirectory.tagNames;
    }
}
