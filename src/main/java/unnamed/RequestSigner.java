/*
 * Contract for signing one header or a whole request given as strings, failing with
 * RequestSignException.
 */
package unnamed;

public interface RequestSigner {
    String signHeader(String name, String value) throws RequestSignException;

    String signRequest(String method, String uri, String headers, String body, String timestamp) throws RequestSignException;
}
