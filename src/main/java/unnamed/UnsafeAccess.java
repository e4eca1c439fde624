package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads and writes an object field of a message by its memory offset, through the platform's
 * sun.misc.Unsafe.
 */
public final class UnsafeAccess {
    private static final Object UNSAFE;
    private static final Method GET_OBJECT;
    private static final Method PUT_OBJECT;

    static {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = field.get(null);
            GET_OBJECT = unsafeClass.getMethod("getObject", Object.class, long.class);
            PUT_OBJECT = unsafeClass.getMethod("putObject", Object.class, long.class, Object.class);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private UnsafeAccess() {
    }

    public static Object getObject(Object target, long offset) {
        try {
            return GET_OBJECT.invoke(UNSAFE, target, offset);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void putObject(Object target, long offset, Object value) {
        try {
            PUT_OBJECT.invoke(UNSAFE, target, offset, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
