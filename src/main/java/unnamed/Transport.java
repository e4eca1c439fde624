/*
 * Declares route and sink operations: obtain a timed future for a route, release a sink with a
 * duration, write headers and body or read headers through a sink, plus prune, idle wait and
 * shutdown.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public interface Transport {
   void prune();

   void shutdown();

   TimedFuture obtain(HttpRoute endpoint, Object state);

   void awaitIdle(long duration, TimeUnit unit);

   void release(FrameSink sink, Object state, long duration, TimeUnit unit);

   void writeHeaders(FrameSink sink, HttpRoute endpoint, HttpContext context) throws IOException;

   void writeBody(FrameSink sink, HttpRoute endpoint, int value, HttpContext context) throws IOException;

   void readHeaders(FrameSink sink, HttpRoute endpoint, HttpContext context) throws IOException;
}
