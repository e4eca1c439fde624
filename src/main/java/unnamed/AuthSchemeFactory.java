package unnamed;

/**
 * Makes a new authentication scheme from parameters.
 */
public interface AuthSchemeFactory {
    MediaLoader a(KeyValueBundle params);
}
