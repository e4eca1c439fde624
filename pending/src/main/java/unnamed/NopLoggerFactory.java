package unnamed;

import org.slf4j.ILoggerFactory;

public class NopLoggerFactory implements ILoggerFactory {

    @Override
    public Slf4jLogger getLogger(String name) {
        // Every name gets the same shared no-op logger.
        return NopLogger.INSTANCE;
    }

}
