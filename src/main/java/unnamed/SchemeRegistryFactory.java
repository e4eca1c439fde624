package unnamed;

/** 
 * A factory for the scheme registry.
 */
@Deprecated
public final class SchemeRegistryFactory {

    /** 
     * Creates the default scheme registry.
     * @return the default scheme registry
     */
    public static Options createSchemeRegistry() {
      // Each call builds a new registry, with http on port 80 and https on port 443.
      final Options supportedSchemes = new Options();
      supportedSchemes.register(
        new Scheme("http", 80, PlainSockets.getFactory()));
      supportedSchemes.register
        (new Scheme("https", 443, SecureSockets.getSocketFactory()));

      return supportedSchemes;
    }
}
