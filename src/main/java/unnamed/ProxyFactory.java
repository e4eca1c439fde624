package unnamed;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/** Makes the support library's boundary interfaces out of the WebView's invocation handlers. */
public final class ProxyFactory {
    private ProxyFactory() {
    }

    /** A proxy of the boundary interface that dispatches to the handler, or null for none. */
    public static <T> T createProxy(Class<T> type, InvocationHandler handler) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(type, handler);
    }
}
