/*
 * Declares a request and data client in which every operation returns a NamedValue wrapping a
 * result of the requested type. Requests are passed either as a Collection2 or as a string request
 * or id. Data calls address a table and usually a field, and most take an opaque context object.
 */
package unnamed;

public interface ApiClient {
    <T> NamedValue<T> execute(Collection2 request, Class<T> responseType,
                                                    Object context);

    <T> NamedValue<T> executeFor(String requestOrId,
                                                 Class<T> responseType, Object context);

    /**
     * Returns NamedValue<Void>, so a caller gets only the outcome of the write and no payload.
     */
    NamedValue<Void> putData(String table, String field,
                                               Object data);

    <T> NamedValue<T> getDataAs(String table, String field,
                                                  Class<T> type, Object context);

    <T> NamedValue<T> getData(String table,
                                                       Class<T> type, Object context);

    /**
     * Also typed Void: the result signals success or failure only.
     */
    NamedValue<Void> deleteData(String table, String field, Object context
    );

    NamedValue<Void> removeItem(String table, Object userData);

    NamedValue<Void> cancelRequest(Collection2 request, Object callback);

    <T> NamedValue<T> getDataFrom(
            String table,
            String field,
            Class<T> type,
            Object context);
}
