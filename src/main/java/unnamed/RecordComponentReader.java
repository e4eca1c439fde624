package unnamed;

import java.lang.reflect.Method;

/**
 * Reads a record component (java.lang.reflect.RecordComponent, which older runtimes lack) by
 * reflection: c gives its accessor method, d its type, each null where the runtime can't tell.
 */
public final class RecordComponentReader {
    public static final RecordComponentReader a = new RecordComponentReader();

    public Method c(Object recordComponent) {
        return (Method) call(recordComponent, "getAccessor");
    }

    public Class<?> d(Object recordComponent) {
        return (Class<?>) call(recordComponent, "getType");
    }

    private static Object call(Object recordComponent, String name) {
        try {
            return recordComponent.getClass().getMethod(name).invoke(recordComponent);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
