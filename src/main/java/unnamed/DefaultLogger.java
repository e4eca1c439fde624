package unnamed;

import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.core.log.Logger;

import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad SDK's logger: formats each message and hands it to every output whose level lets it
 * through. In DEBUG mode the tag also names the calling thread.
 */
public final class DefaultLogger implements Logger {

    public enum Mode {
        DEBUG,
        RELEASE
    }

    public final Mode mode;
    public final List<AbstractLogger> outputs = new CopyOnWriteArrayList<>();

    public DefaultLogger(Mode mode) {
        this.mode = mode;
    }

    public void addOutput(AbstractLogger output) {
        outputs.add(output);
    }

    @Override
    public void warning(LogDomain domain, String message, Object... args) {
        log(LogLevel.WARNING, domain, message, args);
    }

    public void log(LogLevel level, LogDomain domain, String message, Object... args) {
        String tag = mode == Mode.DEBUG ? domain.name() + "[" + Thread.currentThread().getName() + "]" : domain.name();
        String text = message;
        if (args != null && args.length > 0) {
            try {
                text = String.format(Locale.US, message, args);
            } catch (IllegalFormatException e) {
                // keep the message as it is
            }
        }
        for (AbstractLogger output : outputs) {
            if (output.isLoggable(level)) {
                output.log(level, tag, text);
            }
        }
    }
}
