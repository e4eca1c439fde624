/*
 * Names the tags of a metadata directory that has one tag, 0x0000, called "JPEG Comment". The
 * shared static map is filled once at class load and handed out by getTagNameMap.
 */
package unnamed;

import java.util.HashMap;

public class JpegCommentDirectory extends Directory {

    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<Integer, String>();

    static {
        TAG_NAMES.put(0x0000, "JPEG Comment");
    }

    public JpegCommentDirectory() {
        setDescriptor(new JpegCommentDescriptor(this));
    }

    @Override
    public String getName()
    {
        return "JpegComment";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap()
    {
        return TAG_NAMES;
    }
}
