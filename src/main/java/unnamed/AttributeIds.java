/*
 * Integer ids for attribute resources: alpha, the font and font-provider settings, lStar, nested
 * scroll view style, query patterns, shortcut matching and TTC index. Each one is a compile-time
 * constant, so any code that refers to it inlines the number.
 */
package unnamed;

public final class AttributeIds {
    public static final int alpha = 2130968662;
    public static final int font = 2130969140;
    public static final int fontProviderAuthority = 2130969142;
    public static final int fontProviderCerts = 2130969143;
    public static final int fontProviderFetchStrategy = 2130969144;
    public static final int fontProviderFetchTimeout = 2130969145;
    public static final int fontProviderPackage = 2130969146;
    public static final int fontProviderQuery = 2130969147;
    public static final int fontProviderSystemFontFamily = 2130969148;
    public static final int fontStyle = 2130969149;
    public static final int fontVariationSettings = 2130969150;
    public static final int fontWeight = 2130969151;
    public static final int lStar = 2130969256;
    public static final int nestedScrollViewStyle = 2130969513;
    public static final int queryPatterns = 2130969579;
    public static final int shortcutMatchRequired = 2130969630;
    public static final int ttcIndex = 2130969911;
}
