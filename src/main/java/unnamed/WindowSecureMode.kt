package unnamed

/**
 * Whether a window's surface is marked as secure.
 */
enum class WindowSecureMode {
    /** Let the parent determine whether to make this surface secure. */
    Inherit,

    /** Always make this window secure. */
    SecureOn,

    /** Never make this window secure. */
    SecureOff
}
