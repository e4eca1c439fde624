/*
 * Clones any Cloneable by calling its public clone() through reflection, and passes null through
 * as null. A class that keeps clone() protected has no public method for getMethod to find, so it
 * fails with NoSuchMethodError. A CloneNotSupportedException thrown inside clone() is rethrown as
 * itself, and any other exception is wrapped in an Error.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ObjectCloner {
    public static <T> T cloneObject(T a) throws CloneNotSupportedException {
        if (a == null) return null;

        if (!(a instanceof Cloneable)) throw new CloneNotSupportedException();

        Method method = null;

        Class<?> aClass = a.getClass();
        try {
            method = aClass.getMethod("clone");
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(e.getMessage());
        }

        try {
            return (T) method.invoke(a);
        } catch (InvocationTargetException e) {
            final Throwable throwable = e.getCause();

            if (throwable instanceof CloneNotSupportedException)
            {
                throw (CloneNotSupportedException) throwable;
            }

            throw new Error("Unexpected exception", throwable);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }
}
