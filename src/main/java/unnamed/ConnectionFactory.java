/*
 * Single-method factory that builds a Frame2 from a ProtocolInfo and a RequestContext.
 */
package unnamed;

public interface ConnectionFactory {

    Frame2 create(ProtocolInfo factory, RequestContext routeInfo);

}
