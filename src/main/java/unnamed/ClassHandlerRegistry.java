/*
 * Static lookup from an object's runtime class to a Handler that receives the object together with
 * a message.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ClassHandlerRegistry {

    public static Map<Class<?>, Handler> handlers;

    public interface Handler {
        void handle(Object obj, String str);
    }

    static {
        handlers = new HashMap<>();
    }

    public static void dispatch(Object object, String message) {
        Class<?> cls = object.getClass();
        // Only the exact class matches, so subclasses of a registered class are skipped, as is any
        // class with no handler.
        if (handlers.containsKey(cls)) {
            Handler eventHandler = handlers.get(cls);
            eventHandler.handle(object, message);
        }
    }
}
