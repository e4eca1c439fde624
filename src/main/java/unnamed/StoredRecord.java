package unnamed;

/**
 * A stored cookie, as far as matching and ordering read it: its name, domain, path and whether it
 * goes over secure connections only.
 */
public interface StoredRecord {
    String getName();

    String getDomain();

    String getPath();

    boolean isSecure();
}
