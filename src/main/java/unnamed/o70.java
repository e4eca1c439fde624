package unnamed;

/**
 * Makes a new authentication scheme from parameters.
 */
public interface o70 {
    MediaLoader a(KeyValueBundle params);
}
