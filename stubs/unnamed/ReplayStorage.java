package unnamed;

import java.util.ArrayList;

/**
 * Stands in for the session replay SDK's event store type, which the first commit does not have:
 * events are appended to files, read back a file at a time, and a file is deleted once done with.
 */
public interface ReplayStorage {
    void writeEvents(Object data);

    ArrayList readFileLines(String uri);

    boolean deleteFile(String uri);
}
