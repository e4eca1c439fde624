/*
 * Hands out SLF4J SubstituteLogger instances, one per name, all writing into one shared
 * LinkedBlockingQueue of SubstituteLoggingEvent. The queue and a snapshot of the loggers can be
 * read back, and reset empties both. shutdown() sets a flag that only loggers created afterwards
 * receive.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.event.SubstituteLoggingEvent;
import org.slf4j.helpers.SubstituteLogger;

public class EventLoggerFactory implements ILoggerFactory {

    public final Map<String, SubstituteLogger> loggers;
    public final LinkedBlockingQueue<SubstituteLoggingEvent> eventQueue;
    public boolean shutdown = false;

    public EventLoggerFactory() {
        loggers = new HashMap<>();
        eventQueue = new LinkedBlockingQueue<>();
    }

    @Override
    public synchronized Logger getLogger(String name) {
        // A repeated name returns the cached instance; synchronized keeps the lookup and put
        // together among concurrent getLogger calls.
        SubstituteLogger eventLogger = loggers.get(name);
        if (eventLogger == null) {
            // The current shutdown value is captured at creation, so loggers made earlier keep
            // false.
            eventLogger = new SubstituteLogger(name, eventQueue, shutdown);
            loggers.put(name, eventLogger);
        }
        return eventLogger;
    }

    public void reset() {
        loggers.clear();
        eventQueue.clear();
    }

    public LinkedBlockingQueue<SubstituteLoggingEvent> getEventQueue() {
        return eventQueue;
    }

    public List<SubstituteLogger> getLoggerList() {
        // Returns a copy, so later getLogger calls or reset do not change the list a caller holds.
        return new ArrayList<>(loggers.values());
    }

    public void shutdown() {
        this.shutdown = true;
    }
}
