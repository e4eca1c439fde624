/*
 * Holds six fixed int constants named after splash screen attributes; nothing here reads them.
 */
package unnamed;

public final class SplashScreenAttrs {
    public static final int postSplashScreenTheme = 2130969569;
    public static final int splashScreenIconSize = 2130969678;
    public static final int windowSplashScreenAnimatedIcon = 2130969948;
    public static final int windowSplashScreenAnimationDuration = 2130969949;
    public static final int windowSplashScreenBackground = 2130969950;
    public static final int windowSplashScreenIconBackgroundColor = 2130969951;
}
