/*
 * Runs an AbortableRequest to a Frame2, failing with IOException or HttpProtocolException; two
 * accessors are deprecated.
 */
package unnamed;

import java.io.IOException;

public interface HttpExecutor {
    Frame2 execute(AbortableRequest abortableRequest) throws IOException, HttpProtocolException;

    @Deprecated
    JobScheduler getConnectionManager();

    @Deprecated
    KeyValueBundle getParams();
}
