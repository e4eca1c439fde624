/*
 * Logging contract with trace, debug, info, warn and error levels. Each level logs a message with
 * an optional Throwable and has a check for whether it is enabled.
 */
package unnamed;

public interface Logger6 {
	
	void debug(Object message);
	
	void debug(Object message, Throwable t);
	
	void error(Object message);
	
	void error(Object message, Throwable t);
	
	void info(Object message);
	
	void info(Object message, Throwable t);

	boolean isDebugEnabled();
	
	boolean isErrorEnabled();
	
	boolean isInfoEnabled();
	
	boolean isTraceEnabled();
	
	boolean isWarnEnabled();
	
	void trace(Object message);
	
	void trace(Object message, Throwable t);
	
	void warn(Object message);
	
	void warn(Object message, Throwable t);
}
