package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * Resources that answer every lookup from the base resources they wrap, so a subclass can change
 * how drawables are loaded and leave the rest as it is.
 */
public class CompatResources extends Resources {
    public final Resources base;

    @SuppressWarnings("deprecation")
    public CompatResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
    }

    /**
     * The drawable as the base resources load it, with nothing applied.
     */
    public final Drawable loadDrawable(int id) throws NotFoundException {
        return base.getDrawable(id, null);
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        return loadDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        return base.getDrawable(id, theme);
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        return base.getText(id);
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        return base.getQuantityText(id, quantity);
    }

    @Override
    public String getString(int id) throws NotFoundException {
        return base.getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        return base.getString(id, formatArgs);
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        return base.getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        return base.getQuantityString(id, quantity);
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        return base.getTextArray(id);
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        return base.getStringArray(id);
    }

    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        return base.getIntArray(id);
    }

    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        return base.obtainTypedArray(id);
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        return base.getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        return base.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        return base.getDimensionPixelSize(id);
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getColor(int id) throws NotFoundException {
        return base.getColor(id);
    }

    @Override
    @SuppressWarnings("deprecation")
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        return base.getColorStateList(id);
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        return base.getBoolean(id);
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        return base.getInteger(id);
    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        return base.getLayout(id);
    }

    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        return base.getAnimation(id);
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        return base.getXml(id);
    }

    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        return base.openRawResource(id);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        return base.openRawResourceFd(id);
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        base.getValue(id, outValue, resolveRefs);
    }

    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        return base.obtainAttributes(set, attrs);
    }

    /**
     * The base is still unset while Resources' own constructor calls this.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        super.updateConfiguration(config, metrics);
        if (base != null) {
            base.updateConfiguration(config, metrics);
        }
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        return base != null ? base.getDisplayMetrics() : super.getDisplayMetrics();
    }

    @Override
    public Configuration getConfiguration() {
        return base != null ? base.getConfiguration() : super.getConfiguration();
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        return base.getIdentifier(name, defType, defPackage);
    }

    @Override
    public String getResourceName(int resid) throws NotFoundException {
        return base.getResourceName(resid);
    }

    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        return base.getResourcePackageName(resid);
    }

    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        return base.getResourceTypeName(resid);
    }

    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        return base.getResourceEntryName(resid);
    }
}
