/*
 * Composite cookie handler built from the given specs, naming itself rfc6265-lax.
 */
package unnamed;

public class LaxCookieSpec extends CompositeHandler {
    public LaxCookieSpec(final Named2... specs) {
        super(specs);
    }

    @Override
    public String toString() {
        return "rfc6265-lax";
    }
}
