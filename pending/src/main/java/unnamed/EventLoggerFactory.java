package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Hands out one logger per name. All loggers share a single event queue.
 */
public class EventLoggerFactory implements ILoggerFactory {

    public final Map<String, EventLogger> loggers;
    public final LinkedBlockingQueue<LogEntry> eventQueue;
    public boolean shutdown = false;

    public EventLoggerFactory() {
        loggers = new HashMap<>();
        eventQueue = new LinkedBlockingQueue<>();
    }

    @Override
    public synchronized Logger getLogger(String name) {
        EventLogger eventLogger = loggers.get(name);
        if (eventLogger == null) {
            // The boolean is passed by value, so loggers made before shutdown() was called were
            // given false.
            eventLogger = new EventLogger(name, eventQueue, shutdown);
            loggers.put(name, eventLogger);
        }
        return eventLogger;
    }

    public void reset() {
        // After reset, the next getLogger for a name builds a new logger.
        loggers.clear();
        eventQueue.clear();
    }

    public LinkedBlockingQueue<LogEntry> getEventQueue() {
        return eventQueue;
    }

    public List<EventLogger> getLoggerList() {
        // Returns a copy, so loggers added later do not appear in it.
        return new ArrayList<>(loggers.values());
    }

    public void shutdown() {
        this.shutdown = true;
    }
}
