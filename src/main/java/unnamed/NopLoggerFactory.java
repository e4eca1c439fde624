/*
 * Returns the single NopLogger.INSTANCE for every requested logger name; the name is ignored.
 */
package unnamed;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public class NopLoggerFactory implements ILoggerFactory {

    @Override
    public Logger getLogger(String name) {
        return NopLogger.INSTANCE;
    }

}
