package unnamed;

/**
 * The arguments of an SQL statement or query, bound by their 1-based index.
 */
public interface StatementArguments {

    /**
     * Binds null.
     */
    void q0(int index);

    /**
     * Binds a string.
     */
    void S(int index, String value);

    /**
     * Binds a long.
     */
    void d0(int index, long value);
}
