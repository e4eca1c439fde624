/*
 * Metadata directory for the JFIF segment. The static map g gives display names for six tag
 * numbers and is shared by every instance, and the constructor attaches a JfifDescriptor to each
 * directory.
 */
package unnamed;

import java.util.HashMap;

/**
 * Tag names of the JFIF segment.
 */
public class o25 extends Directory {
    /**
     * Filled once in the static block; getTagNameMap returns this same map, so a change to it is
     * seen by all instances.
     */
    public static final HashMap<Integer, String> g = new HashMap<Integer, String>();

    static {
        g.put(5, "Version");
        g.put(7, "Resolution Units");
        g.put(10, "Y Resolution");
        g.put(8, "X Resolution");
        g.put(12, "Thumbnail Width Pixels");
        g.put(13, "Thumbnail Height Pixels");
    }

    public o25() {
        this.setDescriptor(new JfifDescriptor(this));
    }

    @Override
    public String getName() {
        return "JFIF";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return g;
    }
}
