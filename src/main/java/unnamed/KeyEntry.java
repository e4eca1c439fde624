/*
 * Pairs a key type, which Args.notNull requires to be non-null, with a certificate chain stored as
 * given; toString joins the two with a colon.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.Arrays;
import org.apache.http.util.Args;

@Deprecated
public final class KeyEntry {

    public final String keyType;

    public final X509Certificate[] certificateChain;

    public KeyEntry(final String keyType, final X509Certificate[] certificateChain) {
        this.keyType = Args.notNull(keyType, "Private key type");
        this.certificateChain = certificateChain;
    }

    @Override
    public String toString() {
        return keyType + ":" + Arrays.toString(certificateChain);
    }
}
