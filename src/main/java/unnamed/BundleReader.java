package unnamed;

import java.util.Set;

/**
 * Lists the keys that a bundle holds.
 */
public interface BundleReader {
    Set<String> keySet();
}
