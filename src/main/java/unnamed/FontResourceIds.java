/*
 * Int constants, one per font name, for looking up bundled font faces. league_gothic alone is
 * assigned in the static block.
 */
package unnamed;

public final class FontResourceIds {
    public static final int angelina_regular = 2131296259;
    public static final int bree_light = 2131296260;
    public static final int bree_regular = 2131296261;
    public static final int bree_thin = 2131296262;
    public static final int league_gothic;
    public static final int roboto_bold = 2131296274;
    public static final int roboto_condensed_light = 2131296275;
    public static final int roboto_condensed_regular = 2131296276;
    public static final int roboto_light = 2131296277;
    public static final int roboto_medium = 2131296278;
    public static final int roboto_regular = 2131296280;
    public static final int roboto_thin = 2131296281;
    public static final int ubuntu_light = 2131296282;
    public static final int ubuntu_regular = 2131296283;

    static {
        // Because this value comes from the static block, league_gothic is not a compile-time
        // constant and is read at run time rather than copied into the classes that use it.
        league_gothic = 2131296264;
    }
}
