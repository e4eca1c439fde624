package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The metadata read from one image: the directories that the segment readers fill, in the order
 * they were added.
 */
public class SegmentSink {
    public final List<Directory> directories = new ArrayList<Directory>();

    public void addDirectory(Directory directory) {
        directories.add(directory);
    }

    public Iterable<Directory> getSource() {
        return directories;
    }

    /** The first directory of this type, or null. */
    public <T extends Directory> T getDirectory(Class<T> type) {
        for (Directory directory : directories) {
            if (type.isInstance(directory)) {
                return type.cast(directory);
            }
        }
        return null;
    }
}
