/*
 * Read-only view of a network route: local address, hop hosts by index, target host and first hop,
 * and tunnelled, layered and secure flags.
 */
package unnamed;

import java.net.InetAddress;

public interface ConnectionRoute {

    InetAddress getLocalAddress();


    int getHopCount()
        ;


    HttpHost getHopAt(int hop)
        ;


    HttpHost getTargetHost()
        ;


    HttpHost getFirstHop()
        ;


    boolean isTunnelled()
        ;


    boolean isLayered()
        ;


    boolean isSecure()
        ;


    enum TunnelType {

        PLAIN,

        TUNNELLED
    }



    enum LayerType {

        PLAIN,

        LAYERED
    }

}
