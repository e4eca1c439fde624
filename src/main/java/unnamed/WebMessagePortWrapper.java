/*
 * Holds a WebMessagePortBoundaryInterface proxy, created on construction, whose method calls go to
 * the given InvocationHandler.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

public class WebMessagePortWrapper extends ProxyBase {
    public WebMessagePortBoundaryInterface boundaryInterface;

    public WebMessagePortWrapper(InvocationHandler invocationHandler) {
        this.boundaryInterface = ProxyFactory.createProxy(WebMessagePortBoundaryInterface.class, invocationHandler);
    }
}
