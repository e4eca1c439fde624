/*
 * Deprecated abstract base that holds state for session subclasses: a logger named after the
 * concrete runtime class, a listener set, an event queue and a reentrant lock.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public abstract class BaseSession {
    public final Logger logger = LoggerFactory.getLogger(getClass());
    public Set<Listener> listeners = new HashSet<>();
    public EventQueue scheduler = new EventQueue();
    public final Lock lock = new ReentrantLock();
}
