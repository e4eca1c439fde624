package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * The server's answer to a page deletion: the new version of each page (by cloud id) that the
 * deletion changed. No pageVersions in the answer means no page changed.
 */
public class VersionUpdates extends PageVersionsHolder implements Iterable<Map.Entry<String, Integer>> {
    @Override
    public Iterator<Map.Entry<String, Integer>> iterator() {
        Map<String, Integer> versions = pageVersions != null ? pageVersions : Collections.<String, Integer>emptyMap();
        return versions.entrySet().iterator();
    }
}
