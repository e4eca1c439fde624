/*
 * HTTP authentication scheme named Negotiate that builds its tokens with the base class's GSS
 * helper, requesting the SPNEGO mechanism.
 */
package unnamed;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

/**
 * Authentication scheme named {@code Negotiate}.
 */
public class NegotiateAuthScheme extends GssAuthSchemeBase {

    public NegotiateAuthScheme(boolean stripPort, boolean useCanonical) {
        super(stripPort, useCanonical);
    }

    @Override
    public boolean isConnectionBased() {
        // Connection-based: the exchange is tied to one connection.
        return true;
    }

    @Override
    public RecordId authenticate(UserIdentity credentials, HttpRequestWrapper2 request, HttpContext context) throws PickerException {
        return super.authenticate(credentials, request, context);
    }

    @Override
    public String getRealm() {
        // Reports no realm.
        return null;
    }

    @Override
    public String getSchemeName() {
        return "Negotiate";
    }

    @Override
    public byte[] generateToken(byte[] input, String host, UserIdentity credentials) throws GSSException {
        // 1.3.6.1.5.5.2 is the standard SPNEGO mechanism OID; the token is built for the given
        // host.
        Oid spnegoOid = new Oid("1.3.6.1.5.5.2");
        return generateGssToken(input, spnegoOid, host, credentials);
    }
}
