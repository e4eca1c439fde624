/*
 * Factory whose two methods each return a new DefaultMediaLoader, ignoring the passed parameters
 * or context.
 */
package unnamed;

public class DefaultMediaLoaderFactory
  implements AuthSchemeFactory, AuthSchemeProvider
{
  @Override
  public MediaLoader a(KeyValueBundle paramParams)
  {
    return new DefaultMediaLoader();
  }
  
  @Override
  public MediaLoader b(HttpContext paramContext)
  {
    return new DefaultMediaLoader();
  }
}
