/*
 * Declares one accessor that returns a Config instance to callers.
 */
package unnamed;

public interface ConfigProvider2 {
    Config getConfig();
}
