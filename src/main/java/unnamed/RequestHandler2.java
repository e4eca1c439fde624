/*
 * Contract for a handler that, given a host, route and context, reports whether it applies, builds
 * a string-keyed map of record ids and a queue of requests, and is told when a channel starts and
 * stops.
 */
package unnamed;

import java.util.Map;
import java.util.Queue;

public interface RequestHandler2 {

    Queue<QueuedRequest> createQueue(Map<String, RecordId> memos, HttpHost httpHost, Frame2 httpRoute,
                                     HttpContext httpContext) throws TextException;

    Map<String, RecordId> buildMapping(HttpHost httpHost, Frame2 httpRoute, HttpContext httpContext) throws TextException;

    boolean isSupported(HttpHost httpHost, Frame2 httpRoute, HttpContext httpContext);

    void handleStart(HttpHost httpHost, MediaLoader channel,
                     HttpContext httpContext);

    void handleStop(HttpHost httpHost, MediaLoader channel, HttpContext httpContext);
}
