/*
 * Unchecked exception that wraps either a cause or a message.
 */
package unnamed;

public final class ConfigurationException extends RuntimeException {
    public ConfigurationException(Throwable cause) {
        super(cause);
    }

    public ConfigurationException(String message) {
        super(message);
    }
}
