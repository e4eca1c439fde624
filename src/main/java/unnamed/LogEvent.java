/*
 * Holds one log entry in final fields: time in milliseconds, level, tag, message, optional
 * throwable and format arguments. Getters return the fields directly.
 */
package unnamed;

public final class LogEvent {
    public final long timestampMillis;
    public final int level;
    public final String tag;
    public final String message;
    public final Throwable throwable;
    public final Object[] args;

    public LogEvent(long timestampMillis, int level, String tag, String message, Throwable throwable, Object[] args) {
        this.timestampMillis = timestampMillis;
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
        this.args = args;
    }

    /**
     * Returns the very array passed to the constructor, so later changes to that array show
     * through here.
     */
    public Object[] getArgs() {
        return args;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * The value is milliseconds, as stored from timestampMillis.
     */
    public long getTimestamp() {
        return timestampMillis;
    }
}
