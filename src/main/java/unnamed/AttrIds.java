/*
 * Holds integer attribute resource ids as named constants. drawerLayoutStyle is assigned in the
 * static initializer instead of inline, so it is not a compile-time constant and is not inlined
 * into callers.
 */
package unnamed;

@SuppressWarnings("SpellCheckingInspection")
public final class AttrIds {
    public static final int elevation = 0x7F0401CC;
    /**
     * Blank final; its value is set in the static block below.
     */
    public static final int drawerLayoutStyle;
    public static final int alpha = 0x7F040056;
    public static final int fontProviderAuthority = 0x7F040236;
    public static final int fontProviderCerts = 0x7F040237;
    public static final int fontProviderQuery = 0x7F04023B;
    public static final int fontProviderPackage = 0x7F04023A;
    public static final int fontVariationSettings = 0x7F04023E;
    public static final int ttcIndex = 0x7F040537;
    public static final int fontProviderFetchTimeout = 0x7F040239;
    public static final int font = 0x7F040234;
    public static final int fontStyle = 0x7F04023D;
    public static final int fontWeight = 0x7F04023F;
    public static final int fontProviderFetchStrategy = 0x7F040238;

    static {
        drawerLayoutStyle = 0x7F0401C1;
    }
}
