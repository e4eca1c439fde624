package unnamed;

/**
 * Stands in for the session replay SDK's query parameter of an upload request, which the first
 * commit does not have: a name and a value.
 */
public final class QueryParam {
    public final String name;
    public final String value;

    public QueryParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
