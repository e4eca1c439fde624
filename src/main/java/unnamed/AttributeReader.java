/*
 * Static helpers that read typed values from a TypedArray, but only when the XML parser shows that
 * the attribute is present in the Android namespace. When it is absent they return the caller's
 * default or null, so hasAttribute gates every getter. The color helpers treat inline color
 * literals differently from resource references: a literal becomes a value directly, while a
 * reference is resolved through the resources and theme. obtainStyledAttributes chooses
 * theme-aware or plain attribute resolution.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public class AttributeReader {

    public static boolean getBooleanAttr(TypedArray a, XmlPullParser parser, String name, int idx, boolean defValue) {
        if (!hasAttribute(parser, name)) return defValue;
        return a.getBoolean(idx, defValue);
    }

    public static int getColorAttr(TypedArray a, XmlPullParser parser, String name, int idx, int defValue) {
        if (!hasAttribute(parser, name)) return defValue;
        return a.getColor(idx, defValue);
    }

    public static ColorStateList getColorStateListAttr(TypedArray a, XmlPullParser parser, Resources.Theme theme, String name, int idx) {
        if (!hasAttribute(parser, name)) return null;

        final TypedValue value = new TypedValue();
        a.getValue(idx, value);
        // An unresolved ?attr theme reference cannot become a color list here, so it throws
        // instead of returning a wrong value.
        if (value.type == TypedValue.TYPE_ATTRIBUTE) {
            throw new UnsupportedOperationException("Failed to resolve attribute at index " + idx + ": " + value);
        }

        // An inline color literal becomes a single-color list. Any other type is treated as a
        // resource id and resolved with the theme.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return toColorStateList(value);
        }

        return ResourceCompat.getColorStateList(a.getResources(), a.getResourceId(idx, 0), theme);
    }

    public static ColorStateList toColorStateList(TypedValue value) {
        return ColorStateList.valueOf(value.data);
    }

    public static ColorOrDrawable getColorOrDrawableAttr(TypedArray a, XmlPullParser parser, Resources.Theme theme, String name, int idx, int defValue) {
        if (!hasAttribute(parser, name)) return ColorOrDrawable.ofColor(defValue);

        final TypedValue value = new TypedValue();
        a.getValue(idx, value);

        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return ColorOrDrawable.ofColor(value.data);
        }

        // If the resource resolves to neither a color nor a drawable, the null result falls
        // through to the caller's default color.
        final ColorOrDrawable result = ColorOrDrawable.fromResource(a.getResources(), a.getResourceId(idx, 0), theme);
        if (result != null) {
            return result;
        }

        return ColorOrDrawable.ofColor(defValue);
    }

    public static float getFloatAttr(TypedArray a, XmlPullParser parser, String name, int idx, float defValue) {
        if (!hasAttribute(parser, name)) return defValue;
        return a.getFloat(idx, defValue);
    }

    public static int getIntAttr(TypedArray a, XmlPullParser parser, String name, int idx, int defValue) {
        if (!hasAttribute(parser, name)) return defValue;
        return a.getInt(idx, defValue);
    }

    public static int getResourceIdAttr(TypedArray a, XmlPullParser parser, String name, int idx, int defValue) {
        if (!hasAttribute(parser, name)) return defValue;
        return a.getResourceId(idx, defValue);
    }

    public static String getStringAttr(TypedArray a, XmlPullParser parser, String name, int idx) {
        if (!hasAttribute(parser, name)) return null;
        return a.getString(idx);
    }

    public static boolean hasAttribute(XmlPullParser parser, String name) {
        // Only the Android namespace is checked, so an attribute written under any other namespace
        // counts as absent and yields the default.
        String namespace = "http://schemas.android.com/apk/res/android";
        return parser.getAttributeValue(namespace, name) != null;
    }

    public static TypedArray obtainStyledAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // With no theme, attributes resolve without theme context, so theme references stay
        // unresolved.
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }

        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    public static TypedValue peekTypedValueAttr(TypedArray a, XmlPullParser parser, String name, int idx) {
        if (!hasAttribute(parser, name)) return null;
        return a.peekValue(idx);
    }
}
