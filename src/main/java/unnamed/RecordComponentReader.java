package unnamed;

import java.lang.reflect.Method;

/**
 * Reads a record component (java.lang.reflect.RecordComponent, which older runtimes lack) by
 * reflection: getAccessor gives its accessor method, getType its type, each null where the runtime can't tell.
 */
public final class RecordComponentReader {
    public static final RecordComponentReader INSTANCE = new RecordComponentReader();

    public Method getAccessor(Object recordComponent) {
        return (Method) call(recordComponent, "getAccessor");
    }

    public Class<?> getType(Object recordComponent) {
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
