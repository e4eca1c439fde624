/*
 * Java dynamic-proxy handler that stores the proxy's configuration and sends every call, together
 * with that configuration, to ProxyDispatcher.dispatch.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class ProxyInvocationHandler implements InvocationHandler {

    public final Class targetClass;
    public final Map methodHandlers;
    public final LazyValue primaryInterceptor;
    public final LazyValue fallbackInterceptor;
    public final List interceptors;

    public ProxyInvocationHandler(
        Class targetClass,
        Map methodHandlers,
        LazyValue primaryInterceptor,
        LazyValue fallbackInterceptor,
        List interceptors)
    {
        this.targetClass = targetClass;
        this.methodHandlers = methodHandlers;
        this.primaryInterceptor = primaryInterceptor;
        this.fallbackInterceptor = fallbackInterceptor;
        this.interceptors = interceptors;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Forwards proxy, method and args as received; for a method with no parameters the proxy
        // mechanism passes args as null.
        return ProxyDispatcher.dispatch(targetClass, methodHandlers, primaryInterceptor, fallbackInterceptor, interceptors, proxy, method, args);
    }
}
