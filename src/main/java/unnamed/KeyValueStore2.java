/*
 * A store of entries keyed by uuid: it reports readiness, lists keys, and looks up, tests and
 * writes entries.
 */
package unnamed;

import java.util.List;

public interface KeyValueStore2 {

    boolean isReady();

    List<String> listKeys();

    CheckState getEntry( String uuid);

    boolean contains(String uuid);

    List<String> listAllKeys();

    void putValue(String uuid, SelectionState edit);

}
