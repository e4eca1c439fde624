/*
 * Builds locale-aware helpers for the app: a context whose resources follow a chosen locale, the
 * app's display label, and date and number formats. The app locale is read from two string
 * resources, not from the device configuration. Both resource-based format methods take that
 * locale first and only then may swap the context. In debug builds with a right-to-left
 * configuration locale, the pattern string comes from en-US resources while symbols and names
 * still follow the app locale.
 */
package com.brirotix.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.brirotix.orbic.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.LocaleUtils;

public final class AppLocale {

    /**
     * Only the locale is overridden; createConfigurationContext applies it on top of the base
     * context's configuration, and the base context itself is left unchanged.
     */
    public static Context createLocalizedContext(Context context, Locale locale) {
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static CharSequence getAppLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // Flags 0 asks for no extra metadata; a NameNotFoundException makes the method return
            // null rather than throw.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        CharSequence applicationLabel = applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : null;
        return applicationLabel;
    }

    public static Locale getLocale(Context context) {
        Resources resources = context.getResources();
        return getLocaleFromResources(resources);
    }

    /**
     * Because both parts are read as resources, the result follows whichever resource qualifiers
     * match the configuration of the Resources passed in.
     */
    public static Locale getLocaleFromResources(Resources resources) {
        String language = resources.getString(R.string.locale_language_app);
        String country = resources.getString(R.string.locale_country_app);
        Locale locale = new Locale(language, country);
        return locale;
    }

    public static SimpleDateFormat getDateFormat(Context context, int formatResId) {
        Locale locale = getLocale(context);
        Locale configLocale = context.getResources().getConfiguration().locale;
        // The locale was taken above, before this swap, so a debug RTL run formats with the app
        // locale but reads the pattern from en-US resources.
        if (App.FeatureFlags.isDebugEnabled() && LocaleUtils.isRightToLeft(configLocale)) {
            context = createLocalizedContext(context, new Locale("en", "US"));
        }
        // formatResId must name a string resource holding a SimpleDateFormat pattern, or
        // construction throws.
        String pattern = context.getString(formatResId);
        return new SimpleDateFormat(pattern, locale);
    }

    public static DecimalFormat getDecimalFormat(Context context, int formatResId) {
        Locale locale = getLocale(context);
        // Symbols are fixed from the app locale before any context swap, so separators stay
        // localized even when the pattern comes from en-US.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
        Locale configLocale = context.getResources().getConfiguration().locale;
        if (App.FeatureFlags.isDebugEnabled() && LocaleUtils.isRightToLeft(configLocale)) {
            context = createLocalizedContext(context, new Locale("en", "US"));
        }
        String pattern = context.getString(formatResId);
        return new DecimalFormat(pattern, symbols);
    }

    /**
     * The pattern is used as given: there is no resource lookup and no debug RTL switch.
     */
    public static DecimalFormat getDecimalFormatForPattern(Context context, String pattern) {
        Locale locale = getLocale(context);
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
        return new DecimalFormat(pattern, symbols);
    }
}
