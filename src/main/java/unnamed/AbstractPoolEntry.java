package unnamed;

import org.apache.http.util.Args;

/**
 * A pooled connection: made by the pool's {@link RequestHandler} for one route, with the state
 * (such as the user it was opened for) that decides who may reuse it.
 */
public abstract class AbstractPoolEntry {
    public final RequestHandler connOperator;
    public final HttpSocketConnection connection;
    public volatile HttpRoute route;
    public volatile Object state;

    protected AbstractPoolEntry(RequestHandler connOperator, HttpRoute route) {
        this.connOperator = Args.notNull(connOperator, "Connection operator");
        this.connection = connOperator.getConnection();
        this.route = route;
    }

    /** Shuts the entry down: the state that the connection carried no longer holds. */
    public void close() {
        this.state = null;
    }
}
