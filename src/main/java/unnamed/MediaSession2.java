/*
 * Declares a session that sends device action messages, stores attributes and values, and flushes
 * them. It also reports readiness, the connected user profile and a timestamp.
 */
package unnamed;

import java.io.IOException;

public interface MediaSession2 {
    void sendMessage(String deviceId, String action, AccountType accountId, Organization plugin, long time);

    void setAttribute(String key, Object value) throws IOException, SessionException;

    void putValue(String key, Object value) throws IOException, SessionException;

    void flush() throws IOException, SessionException;

    boolean isReady();

    UserProfile getConnection();

    long getTimestamp();
}
