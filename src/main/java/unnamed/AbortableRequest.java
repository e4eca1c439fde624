package unnamed;

import java.net.URI;

/**
 * Request view giving its URI, method and abort state.
 */
public interface AbortableRequest extends HttpRequestWrapper2 {

	/**
	 * Returns the request URI of this request.
	 */
	URI getURI();

	/**
	 * Returns the HTTP method of this request.
	 */
	String getMethod();

	boolean isAborted();

}
