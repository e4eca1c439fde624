/*
 * Sets menu-item attributes in one of two ways: items that implement SupportMenuItem take the call
 * directly, and other items use the platform methods in MenuItemApi26 on API 26 or higher. Below
 * API 26, plain items get no setter effect and a null tint list. setActionProvider has no platform
 * fallback, so it logs a warning and returns the item unchanged. MenuItemApi26 keeps every API-26
 * call in its own method, and the outer class reaches those methods only after the SDK check.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;
import androidx.core.view.ActionProvider;

public final class MenuItemCompat {
    /**
     * The support interface is checked before the SDK level, so support items never take the
     * platform path.
     */
    public static ColorStateList getIconTintList(MenuItem item) {
        if (item instanceof SupportMenuItem) return ((SupportMenuItem) item).getIconTintList();
        if (Build.VERSION.SDK_INT >= 26) return MenuItemApi26.getIconTintList(item);
        return null;
    }

    /**
     * This setter and the ones below share one shape: support item first, then the API-26 route,
     * and otherwise a silent no-op.
     */
    public static void setIconTintList(MenuItem item, ColorStateList tint) {
        if (item instanceof SupportMenuItem) ((SupportMenuItem) item).setIconTintList(tint);
        else if (Build.VERSION.SDK_INT >= 26) MenuItemApi26.setIconTintList(item, tint);
    }

    public static void setIconTintMode(MenuItem item, PorterDuff.Mode tintMode) {
        if (item instanceof SupportMenuItem) ((SupportMenuItem) item).setIconTintMode(tintMode);
        else if (Build.VERSION.SDK_INT >= 26) MenuItemApi26.setIconTintMode(item, tintMode);
    }

    /**
     * The modifiers are a KeyEvent meta-state mask and are passed through unchanged.
     */
    public static void setNumericShortcut(MenuItem item, char numericChar, int numericModifiers) {
        if (item instanceof SupportMenuItem) ((SupportMenuItem) item).setNumericShortcut(numericChar, numericModifiers);
        else if (Build.VERSION.SDK_INT >= 26) MenuItemApi26.setNumericShortcut(item, numericChar, numericModifiers);
    }

    public static void setAlphabeticShortcut(MenuItem item, char alphaChar, int alphaModifiers) {
        if (item instanceof SupportMenuItem) ((SupportMenuItem) item).setAlphabeticShortcut(alphaChar, alphaModifiers);
        else if (Build.VERSION.SDK_INT >= 26) MenuItemApi26.setAlphabeticShortcut(item, alphaChar, alphaModifiers);
    }

    public static void setContentDescription(MenuItem item, CharSequence contentDescription) {
        if (item instanceof SupportMenuItem) ((SupportMenuItem) item).setContentDescription(contentDescription);
        else if (Build.VERSION.SDK_INT >= 26) MenuItemApi26.setContentDescription(item, contentDescription);
    }

    public static void setTooltipText(MenuItem item, CharSequence tooltipText) {
        if (item instanceof SupportMenuItem) ((SupportMenuItem) item).setTooltipText(tooltipText);
        else if (Build.VERSION.SDK_INT >= 26) MenuItemApi26.setTooltipText(item, tooltipText);
    }


    /**
     * Returns whatever setSupportActionProvider returns; any other item comes back as the same
     * object and only produces a log line.
     */
    public static MenuItem setActionProvider(MenuItem item, ActionProvider actionProvider) {
        if (item instanceof SupportMenuItem) {
            return ((SupportMenuItem) item).setSupportActionProvider(actionProvider);
        }
        Log.w("MenuItemCompat", "setActionProvider: item does not implement SupportMenuItem; ignoring");
        return item;
    }


    /**
     * Every method calls MenuItem members added in API 26, so callers must check SDK_INT first, as
     * the outer class does.
     */
    public static class MenuItemApi26 {
        public static int getAlphabeticModifiers(MenuItem item) { return item.getAlphabeticModifiers(); }

        public static CharSequence getContentDescription(MenuItem item) { return item.getContentDescription(); }

        public static ColorStateList getIconTintList(MenuItem item) { return item.getIconTintList(); }

        public static PorterDuff.Mode getIconTintMode(MenuItem item) { return item.getIconTintMode(); }

        public static int getNumericModifiers(MenuItem item) { return item.getNumericModifiers(); }

        public static CharSequence getTooltipText(MenuItem item) { return item.getTooltipText(); }

        public static MenuItem setIconTintList(MenuItem item, ColorStateList tint) { return item.setIconTintList(tint); }

        public static MenuItem setIconTintMode(MenuItem item, PorterDuff.Mode tintMode) { return item.setIconTintMode(tintMode); }

        public static MenuItem setNumericShortcut(MenuItem item, char numericChar, int numericModifiers) {
            return item.setNumericShortcut(numericChar, numericModifiers);
        }

        public static MenuItem setAlphabeticShortcut(MenuItem item, char alphaChar, int alphaModifiers) {
            return item.setAlphabeticShortcut(alphaChar, alphaModifiers);
        }

        /**
         * Sets the numeric and alphabetic shortcuts together, each with its own modifier mask.
         */
        public static MenuItem setShortcut(MenuItem item, char numericChar, char alphaChar, int numericModifiers, int alphaModifiers) {
            return item.setShortcut(numericChar, alphaChar, numericModifiers, alphaModifiers);
        }

        public static MenuItem setContentDescription(MenuItem item, CharSequence contentDescription) {
            return item.setContentDescription(contentDescription);
        }

        public static MenuItem setTooltipText(MenuItem item, CharSequence tooltipText) { return item.setTooltipText(tooltipText); }
    }
}
