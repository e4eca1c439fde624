/*
 * Wraps a TypedArray with its Context. Most getters pass straight through to the TypedArray. Color
 * state lists, drawables and fonts are first resolved by resource ID through project loaders. The
 * caller owns the array and must call recycle when done.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

public class StyledAttributes {
    public final TypedArray attributes;
    public final Context context;
    /**
     * Created on the first getFont call and reused for every later font lookup.
     */
    public TypedValue typedValue;

    public StyledAttributes(Context context, TypedArray typedArray) {
        this.context = context;
        this.attributes = typedArray;
    }

    /**
     * Resolves the attributes from the style resource idx rather than from an AttributeSet.
     */
    public static StyledAttributes obtainFromStyle(Context context, int idx, int[] attributeSet) {
        return new StyledAttributes(context, context.obtainStyledAttributes(idx, attributeSet));
    }

    public static StyledAttributes obtainFromAttrs(Context context, AttributeSet attributeSet, int[] attrs) {
        return new StyledAttributes(context, context.obtainStyledAttributes(attributeSet, attrs));
    }

    public static StyledAttributes obtain(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new StyledAttributes(context, context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes));
    }

    public boolean getBoolean(int index, boolean def) {
        return this.attributes.getBoolean(index, def);
    }

    public int getColor(int index, int def) {
        return this.attributes.getColor(index, def);
    }

    /**
     * Uses the loader when the attribute references a resource and the loader returns non-null.
     * Otherwise, as with an inline color or a loader result of null, it falls back to the
     * TypedArray.
     */
    public ColorStateList getColorStateList(int index) {
        ColorStateList colorList;
        if (this.attributes.hasValue(index)) {
            int resId = this.attributes.getResourceId(index, 0);
            if (!(resId == 0 || (colorList = DrawableLoader.loadColorStateList(this.context, resId)) == null)) {
                return colorList;
            }
        }
        return this.attributes.getColorStateList(index);
    }

    public float getDimension(int index, float def) {
        return this.attributes.getDimension(index, def);
    }

    public int getDimensionPixelOffset(int index, int def) {
        return this.attributes.getDimensionPixelOffset(index, def);
    }

    public int getDimensionPixelSize(int index, int def) {
        return this.attributes.getDimensionPixelSize(index, def);
    }

    /**
     * Unlike getColorStateList, the loader's result is returned even when it is null. The
     * TypedArray is used only when there is no value or no resource reference.
     */
    public Drawable getDrawable(int index) {
        if (this.attributes.hasValue(index)) {
            int resId = this.attributes.getResourceId(index, 0);
            if (resId != 0) {
                return DrawableLoader.getDrawable(this.context, resId);
            }
        }
        return this.attributes.getDrawable(index);
    }

    /**
     * Returns null when the attribute is missing or is not a resource reference, with no fallback
     * to the TypedArray.
     */
    public Drawable getDrawableIfKnown(int index) {
        if (!this.attributes.hasValue(index)) {
            return null;
        }
        int resId = this.attributes.getResourceId(index, 0);
        if (resId == 0) {
            return null;
        }
        return SharedDrawableLoader.b().d(this.context, resId, true);
    }

    public float getFloat(int index, float def) {
        return this.attributes.getFloat(index, def);
    }

    /**
     * Does not check hasValue, because a missing attribute already gives resource ID 0, which
     * returns null before the loader is called.
     */
    public Typeface getFont(int index, int style, FontLoader.FontCallback fontCallback) {
        int resId = this.attributes.getResourceId(index, 0);
        if (resId == 0) {
            return null;
        }
        if (this.typedValue == null) {
            this.typedValue = new TypedValue();
        }
        return FontLoader.loadFont(this.context, resId, this.typedValue, style, fontCallback);
    }

    public int getInt(int index, int def) {
        return this.attributes.getInt(index, def);
    }

    public int getInteger(int index, int def) {
        return this.attributes.getInteger(index, def);
    }

    public int getLayoutDimension(int index, int def) {
        return this.attributes.getLayoutDimension(index, def);
    }

    public int getResourceId(int index, int def) {
        return this.attributes.getResourceId(index, def);
    }

    public String getString(int index) {
        return this.attributes.getString(index);
    }

    public CharSequence getText(int index) {
        return this.attributes.getText(index);
    }

    public CharSequence[] getTextArray(int index) {
        return this.attributes.getTextArray(index);
    }

    /**
     * Exposes the same array, so recycling through either reference affects both.
     */
    public TypedArray getTypedArray() {
        return this.attributes;
    }

    public boolean hasValue(int index) {
        return this.attributes.hasValue(index);
    }

    public TypedValue peekValue(int index) {
        return this.attributes.peekValue(index);
    }

    /**
     * Returns the TypedArray for reuse. Neither this wrapper nor getTypedArray's result may be
     * read afterwards.
     */
    public void recycle() {
        this.attributes.recycle();
    }
}
