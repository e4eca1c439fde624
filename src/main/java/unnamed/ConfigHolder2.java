/*
 * Holds one ContextProvider, set once at construction and exposed publicly.
 */
package unnamed;

public class ConfigHolder2 {

    public final ContextProvider config;

    public ConfigHolder2(ContextProvider config) {
        this.config = config;
    }

}
