package unnamed;

/**
 * A request message: its request line, with the headers and parameters of every message.
 */
public interface HttpRequestWrapper2 extends HttpMessage {
    HttpRequestInfo getRequestLine();
}
