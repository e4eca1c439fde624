/*
 * Creates a Typeface from a single font family by calling Typeface's createFromFamiliesWithDefault
 * through reflection, with "sans-serif" as the fallback name and -1 for both int arguments.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FamilyTypefaceLoader extends BaseTypefaceFactory {
    @Override
    public Typeface createTypeface(Object family) {
        try {
            // The method takes an array of the family class, so the family is wrapped in a
            // one-element array of that class; reflective failures are rethrown as
            // RuntimeException.
            final Object familyArr = Array.newInstance(fontFamilyClass, 1);
            Array.set(familyArr, 0, family);
            return (Typeface) createFromFamiliesMethod.invoke(null, familyArr, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Method findFamilyFactoryMethod(Class<?> familyCls) throws NoSuchMethodException {
        Method m = Typeface.class.getDeclaredMethod(
                "createFromFamiliesWithDefault", Array.newInstance(familyCls, 1).getClass(), String.class, int.class, int.class);
        // getDeclaredMethod also finds non-public methods, and setAccessible lets invoke call
        // them.
        m.setAccessible(true);
        return m;
    }
}
