package unnamed;

import android.graphics.Typeface;
import java.lang.reflect.Method;

/**
 * Builds typefaces from font families through the platform's hidden FontFamily API, found by
 * reflection. Subclasses name the factory method that the platform version has.
 */
public abstract class BaseTypefaceFactory {
    public static final String FONT_FAMILY_CLASS = "android.graphics.FontFamily";

    public final Class<?> fontFamilyClass;
    public final Method createFromFamiliesMethod;

    public BaseTypefaceFactory() {
        Class<?> familyClass;
        Method factory;
        try {
            familyClass = Class.forName(FONT_FAMILY_CLASS);
            factory = findFamilyFactoryMethod(familyClass);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            familyClass = null;
            factory = null;
        }
        fontFamilyClass = familyClass;
        createFromFamiliesMethod = factory;
    }

    /**
     * True when the platform has the FontFamily class and its factory method.
     */
    public boolean isUsable() {
        return createFromFamiliesMethod != null;
    }

    public abstract Typeface createTypeface(Object family);

    public abstract Method findFamilyFactoryMethod(Class<?> familyCls) throws NoSuchMethodException;
}
