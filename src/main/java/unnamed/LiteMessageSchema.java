package unnamed;

import java.lang.reflect.Constructor;

/**
 * Makes new lite messages: a fresh, empty instance of the default instance's class.
 */
public class LiteMessageSchema implements Factory2 {
    @Override
    public Object newInstance(Object defaultInstance) {
        try {
            Constructor<?> constructor = defaultInstance.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create a " + defaultInstance.getClass().getName(), e);
        }
    }
}
