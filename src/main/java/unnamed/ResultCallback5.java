/*
 * Callback that receives a QueryResult along with a ResultCallback2 error.
 */
package unnamed;

public interface ResultCallback5 {
    void onResult(QueryResult result, ResultCallback2 error);
}
