/*
 * Provider contract that adds one method returning ClassDescriptor2 data.
 */
package unnamed;

public interface DataProvider extends ProviderBase {
  public ClassDescriptor2 getData();
}
