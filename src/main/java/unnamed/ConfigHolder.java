/*
 * Holds one ContextProvider, set once in the constructor and never reassigned.
 */
package unnamed;

public class ConfigHolder {
    public final ContextProvider config;

    public ConfigHolder(ContextProvider config) {
        this.config = config;
    }
}
