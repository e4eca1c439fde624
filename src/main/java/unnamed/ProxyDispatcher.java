package unnamed;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Answers the calls on an annotation instance made as a proxy: annotationType gives the
 * annotation class, toString and hashCode the lazily made text and hash, equals compares the
 * values of each of the annotation's methods, and any other method returns its value from the
 * map of values by name.
 */
public final class ProxyDispatcher {

    private ProxyDispatcher() {
    }

    public static Object dispatch(Class annotationClass, Map values, LazyValue toString, LazyValue hashCode,
                                  List methods, Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("annotationType")) {
            return annotationClass;
        }
        if (name.equals("toString")) {
            return toString.getValue();
        }
        if (name.equals("hashCode")) {
            return hashCode.getValue();
        }
        if (name.equals("equals") && args != null && args.length == 1) {
            return equalValues(annotationClass, values, methods, args[0]);
        }
        if (values.containsKey(name)) {
            return values.get(name);
        }
        throw new IllegalStateException("Method is not supported: " + method + " (args: " + Arrays.toString(args) + ")");
    }

    /** Whether other is an annotation of the same class with equal values, arrays compared by content. */
    public static boolean equalValues(Class annotationClass, Map values, List methods, Object other) {
        if (!annotationClass.isInstance(other)) {
            return false;
        }
        for (Object item : methods) {
            Method method = (Method) item;
            Object ours = values.get(method.getName());
            Object theirs;
            try {
                theirs = method.invoke(other);
            } catch (ReflectiveOperationException e) {
                return false;
            }
            if (!Arrays.deepEquals(new Object[]{ours}, new Object[]{theirs})) {
                return false;
            }
        }
        return true;
    }
}
