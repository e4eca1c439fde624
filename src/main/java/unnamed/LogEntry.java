/*
 * Mutable holder for one log event's fields (tag, level, message, parameters, throwable,
 * timestamp, source class and method), filled through setters and otherwise read through its
 * public fields; only the tag has a getter.
 */
package unnamed;

public class LogEntry implements Loggable {

    public LogTag tag;
    public String sourceClass;
    public Object[] parameters;
    public Throwable thrown;
    public long timestamp;
    public String sourceMethod;
    public String message;
    public LogLevel level;

    public LogEntry() {
    }

    /**
     * The body is empty, so handing an entry to a sink writes nothing to it.
     */
    public void process(LogSink sink) {

    }

    public LogTag getTag() {
        return tag;
    }

    public void setTag(LogTag tag) {
        this.tag = tag;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void setThrown(Throwable thrown) {
        this.thrown = thrown;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setParameters(Object[] parameters) {
        this.parameters = parameters;
    }

    public void setSourceMethod(String sourceMethod) {
        this.sourceMethod = sourceMethod;
    }

    public void setSourceClass(String sourceClass) {
        this.sourceClass = sourceClass;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
