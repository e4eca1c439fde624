/*
 * Declares a NetworkEndpoint that also exposes a ProviderConfig through getConfig.
 */
package unnamed;

@Deprecated
public interface ConfigProvider extends NetworkEndpoint {

    ProviderConfig getConfig();

}
