/*
 * Abstract session exposing settings and state. createDefault returns a DefaultSession, which
 * creates its SessionState once at construction and returns that same object from every getState.
 * getSettings returns SessionSettings.getDefault() on each call.
 */
package unnamed;

public abstract class Session2 {
    public abstract SessionSettings getSettings();

    public abstract SessionState getState();

    public static Session2 createDefault() {
        return new DefaultSession();
    }

    public static final class DefaultSession extends Session2 {

        public final SessionState stateHolder;

        public DefaultSession() {
            this.stateHolder = SessionState.create();
        }

        @Override
        public SessionState getState() {
            return this.stateHolder;
        }

        @Override
        public SessionSettings getSettings() {
            return SessionSettings.getDefault();
        }
    }
}
