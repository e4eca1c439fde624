package unnamed;

/**
 * A message port of a web page's message channel, as a web message (TypedData) hands its ports
 * on; each kind of port (WebMessagePortWrapper) reaches the page in its own way.
 */
public abstract class ProxyBase {
}
