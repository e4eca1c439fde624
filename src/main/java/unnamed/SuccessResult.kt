/*
 * Carries a single boolean success flag as an immutable public property.
 */
package unnamed

public class SuccessResult(
    public val success: Boolean
)
