/*
 * Single-method interface exposing a provider through getProvider.
 */
package unnamed;

public interface ProviderHolder2 {
    org.conscrypt.e getProvider();
}
