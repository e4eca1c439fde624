package unnamed;

import java.security.cert.X509Certificate;
import javax.net.ssl.SSLSession;

/**
 * Decides whether a certificate chain presented for a host is to be trusted for that host.
 * This base check verifies nothing and accepts; implementations such as CertificateHostnameVerifier
 * check the host against the leaf certificate.
 */
public interface CertificateVerifier {
    default boolean verify(X509Certificate[] chain, String host, SSLSession session) {
        return true;
    }
}
