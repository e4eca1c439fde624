package unnamed;

/**
 * A stored cookie, as far as matching, ordering and sending read it: its name, value, version,
 * domain, path and whether it goes over secure connections only.
 */
public interface StoredRecord {
    String getName();

    String getValue();

    int getVersion();

    String getDomain();

    String getPath();

    boolean isSecure();
}
