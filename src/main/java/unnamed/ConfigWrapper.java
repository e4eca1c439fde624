/*
 * Holds the ContextProvider given at construction in a final field.
 */
package unnamed;

public class ConfigWrapper {

    public final ContextProvider config;

    public ConfigWrapper(ContextProvider config) {
        this.config = config;
    }
}
