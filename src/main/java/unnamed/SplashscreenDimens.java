/*
 * Holds fixed integer ids for splashscreen icon sizes, mask sizes and mask strokes, each in a
 * variant with and without background, plus one plain icon size.
 */
package unnamed;

public final class SplashscreenDimens {
    public static final int splashscreen_icon_mask_size_no_background = 2131166207;
    public static final int splashscreen_icon_mask_size_with_background = 2131166208;
    public static final int splashscreen_icon_mask_stroke_no_background = 2131166209;
    public static final int splashscreen_icon_mask_stroke_with_background = 2131166210;
    public static final int splashscreen_icon_size = 2131166211;
    public static final int splashscreen_icon_size_no_background = 2131166212;
    public static final int splashscreen_icon_size_with_background = 2131166213;

}
