package unnamed;

import java.net.InetAddress;

/**
 * Describes a path from a local address through numbered hops to a target host.
 */
public interface ConnectionRoute {

    InetAddress getLocalAddress();


    int getHopCount()
        ;


    RouteHost getHopAt(int hop)
        ;


    RouteHost getTargetHost()
        ;


    RouteHost getFirstHop()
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
