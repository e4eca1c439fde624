/*
 * Holds an enabled flag behind a final getter; ValueState adds a ConfigSource value with its own
 * getter.
 */
package unnamed;

public abstract class BaseState {
    public boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }

    public static final class ValueState extends BaseState {
        public ConfigSource value;

        public final ConfigSource getValue() {
            return value;
        }
    }
}
