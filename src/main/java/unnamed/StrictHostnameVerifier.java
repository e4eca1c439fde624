/*
 * Deprecated hostname verifier that runs the inherited verifyHostname check with its final flag
 * set to true; it is shared as INSTANCE and named STRICT.
 */
package unnamed;

import javax.net.ssl.SSLException;

@Deprecated
public class StrictHostnameVerifier extends AbstractHostnameVerifier {
    public static final StrictHostnameVerifier INSTANCE = new StrictHostnameVerifier();

    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        this.verifyHostname(host, cns, subjectAlts, true);
    }

    @Override
    public final String toString() {
        return "STRICT";
    }
}
