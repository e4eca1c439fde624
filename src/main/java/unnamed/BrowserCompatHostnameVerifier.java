/*
 * Hostname verifier that hands the host, certificate names and subject alternatives to the
 * inherited verifyHostname with false as the last argument; INSTANCE is a shared instance.
 */
package unnamed;

import javax.net.ssl.SSLException;

@Deprecated
public class BrowserCompatHostnameVerifier extends AbstractHostnameVerifier {

    public final static BrowserCompatHostnameVerifier INSTANCE = new BrowserCompatHostnameVerifier();

    @Override
    public final void verify(
            final String host, final String[] cns, final String[] subjectAlts) throws SSLException {
        verifyHostname(host, cns, subjectAlts, false);
    }

    @Override
    public final String toString() {
        return "BROWSER_COMPATIBLE";
    }

}
