/*
 * SLF4J logger that drops everything: every level reports disabled and every logging call returns
 * without acting. MarkerIgnoringBase routes the marker variants to these methods, so they stay
 * silent too, and one shared INSTANCE serves all callers.
 */
package unnamed;

import org.slf4j.helpers.MarkerIgnoringBase;

public class NopLogger
extends MarkerIgnoringBase {
    /**
     * Holds no state, so one instance can be shared freely.
     */
    public static final NopLogger INSTANCE = new NopLogger();

    /**
     * getName is the only override left non-final, so a subclass can change the name while every
     * level stays silent.
     */
    @Override
    public String getName() {
        return "NOP";
    }

    /**
     * Callers that check this before building a message skip that work entirely.
     */
    @Override
    public final boolean isTraceEnabled() {
        return false;
    }

    @Override
    public final void trace(String msg) {
    }

    @Override
    public final void trace(String format, Object arg) {
    }

    @Override
    public final void trace(String format, Object arg1, Object arg2) {
    }

    /**
     * The arguments are never formatted, so their toString methods are not called.
     */
    @Override
    public final void trace(String format, Object ... args) {
    }

    /**
     * The throwable is dropped without printing a stack trace.
     */
    @Override
    public final void trace(String msg, Throwable throwable) {
    }

    @Override
    public final boolean isDebugEnabled() {
        return false;
    }

    @Override
    public final void debug(String msg) {
    }

    @Override
    public final void debug(String format, Object arg) {
    }

    @Override
    public final void debug(String format, Object arg1, Object arg2) {
    }

    @Override
    public final void debug(String format, Object ... args) {
    }

    @Override
    public final void debug(String msg, Throwable throwable) {
    }

    @Override
    public final boolean isInfoEnabled() {
        return false;
    }

    @Override
    public final void info(String msg) {
    }

    @Override
    public final void info(String format, Object arg) {
    }

    @Override
    public final void info(String format, Object arg1, Object arg2) {
    }

    @Override
    public final void info(String format, Object ... args) {
    }

    @Override
    public final void info(String msg, Throwable throwable) {
    }

    @Override
    public final boolean isWarnEnabled() {
        return false;
    }

    @Override
    public final void warn(String msg) {
    }

    @Override
    public final void warn(String format, Object arg) {
    }

    @Override
    public final void warn(String format, Object arg1, Object arg2) {
    }

    @Override
    public final void warn(String format, Object ... args) {
    }

    @Override
    public final void warn(String msg, Throwable throwable) {
    }

    /**
     * Error is silenced like every lower level, so even failures leave no output.
     */
    @Override
    public final boolean isErrorEnabled() {
        return false;
    }

    @Override
    public final void error(String msg) {
    }

    @Override
    public final void error(String format, Object arg) {
    }

    @Override
    public final void error(String format, Object arg1, Object arg2) {
    }

    @Override
    public final void error(String format, Object ... args) {
    }

    @Override
    public final void error(String msg, Throwable throwable) {
    }
}
