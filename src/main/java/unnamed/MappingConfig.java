package unnamed;

/**
 * A cookie of the second Set-Cookie form (RFC 2965): with the ports it goes to, a comment URL
 * and a discard flag.
 */
public interface MappingConfig extends MutableCookie {
    void setDescription(String commentUrl);

    int[] getPorts();

    void setPorts(int[] ports);

    void setDiscard(boolean discard);
}
