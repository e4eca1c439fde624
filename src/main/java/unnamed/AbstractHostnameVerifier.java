package unnamed;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Base of the host name policies (ALLOW_ALL, BROWSER_COMPATIBLE, STRICT). A policy checks a host
 * against the common names and subject alternative names of the server certificate; it throws
 * SSLException when they do not match.
 */
@Deprecated
public abstract class AbstractHostnameVerifier implements HostnameVerifier {

    public abstract void verify(String host, String[] cns, String[] subjectAlts) throws SSLException;

    @Override
    public final boolean verify(String host, SSLSession session) {
        try {
            Certificate[] certs = session.getPeerCertificates();
            X509Certificate x509 = (X509Certificate) certs[0];
            verify(host, commonNames(x509), dnsSubjectAlts(x509));
            return true;
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * Subject alternative names take precedence over the common name; the host must match one of
     * them. A wildcard stands for the left-most label only; when strict, it stands for one label
     * and "*.com"-like names of a single label after it are refused.
     */
    public final void verifyHostname(String host, String[] cns, String[] subjectAlts, boolean strictWithSubDomains)
            throws SSLException {
        List<String> names = new ArrayList<>();
        if (subjectAlts != null) {
            for (String alt : subjectAlts) {
                if (alt != null) names.add(alt);
            }
        }
        if (names.isEmpty() && cns != null && cns.length > 0 && cns[0] != null) {
            names.add(cns[0]);
        }
        if (names.isEmpty()) {
            throw new SSLException("Certificate for <" + host + "> doesn't contain CN or DNS subjectAlt");
        }
        String normalizedHost = host.trim().toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (matches(normalizedHost, name.toLowerCase(Locale.ROOT), strictWithSubDomains)) {
                return;
            }
        }
        throw new SSLException("hostname in certificate didn't match: <" + host + "> != " + names);
    }

    static boolean matches(String host, String name, boolean strict) {
        if (!name.startsWith("*.")) {
            return host.equals(name);
        }
        String tail = name.substring(1);
        if (strict && tail.indexOf('.', 1) < 0) {
            return false;
        }
        if (!host.endsWith(tail) || host.length() == tail.length()) {
            return false;
        }
        String prefix = host.substring(0, host.length() - tail.length());
        return !strict || prefix.indexOf('.') < 0;
    }

    static String[] commonNames(X509Certificate cert) {
        List<String> cns = new ArrayList<>();
        for (String part : cert.getSubjectX500Principal().getName().split(",")) {
            String p = part.trim();
            if (p.regionMatches(true, 0, "CN=", 0, 3)) cns.add(p.substring(3));
        }
        return cns.toArray(new String[0]);
    }

    static String[] dnsSubjectAlts(X509Certificate cert) {
        List<String> alts = new ArrayList<>();
        try {
            Collection<List<?>> entries = cert.getSubjectAlternativeNames();
            if (entries != null) {
                for (List<?> entry : entries) {
                    // 2 is the dNSName tag of an X.509 GeneralName.
                    if (entry.size() >= 2 && Integer.valueOf(2).equals(entry.get(0))) {
                        alts.add((String) entry.get(1));
                    }
                }
            }
        } catch (CertificateParsingException ignored) {
        }
        return alts.toArray(new String[0]);
    }
}
