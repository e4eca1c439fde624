package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Checks a host against the subject alternative names of a certificate.
 * <p>
 * Host names are matched against DNS names, IP addresses against IP address entries. A wildcard is only accepted as the whole
 * left-most label of an entry and matches exactly one label. In strict mode, wildcard entries covering a single label such as
 * {@code *.com} are rejected.
 */
public final class CertificateHostnameVerifier implements CertificateVerifier {

    /**
     * 2 and 7 are the dNSName and iPAddress tags of an X.509 GeneralName.
     */
    static final private int ALT_DNS_NAME = 2;

    static final private int ALT_IPA_NAME = 7;

    static final public CertificateHostnameVerifier DEFAULT_VERIFIER = new CertificateHostnameVerifier(false);

    /**
     * Rough pattern to tell IP addresses from host names.
     */
    static final public Pattern IP_ADDRESS_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    final public boolean strictMode;

    public CertificateHostnameVerifier(boolean strictMode) {
        this.strictMode = strictMode;
    }

    static public List<String> subjectAltNamesOfType(X509Certificate certificate, int type) {
        ArrayList<String> result = new ArrayList<>();
        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            } else {
                for (List<?> subjectAltName : subjectAltNames) {
                    // Malformed entries are skipped. A parse failure yields an empty list, so
                    // nothing matches.
                    if (subjectAltName == null || subjectAltName.size() < 2) continue;
                    Integer altNameType = (Integer) subjectAltName.get(0);
                    if (altNameType != null && (altNameType.intValue() == type)) {
                        String altName = (String) subjectAltName.get(1);
                        if (altName != null) result.add(altName);
                    }
                }
                return result;
            }
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    /**
     * An instance that rejects wildcard entries covering a single label, such as {@code *.com}.
     */
    static public CertificateHostnameVerifier strict() {
        return new CertificateHostnameVerifier(true);
    }

    static public boolean isIpAddress(String host) {
        return IP_ADDRESS_PATTERN.matcher(host).matches();
    }

    @Override
    public boolean verify(X509Certificate[] chain, String host, SSLSession session) {
        // chain[0] is the leaf certificate. The session's peer certificates are used only when the
        // chain is empty.
        if (chain.length > 0) {
            return verifyHostname(host, chain[0]);
        }
        try {
            X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
            return verifyHostname(host, cert);
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * Verifies a host against the certificate's IP address entries if it looks like an IP address, else against its DNS names.
     */
    public boolean verifyHostname(String hostname, X509Certificate cert) {
        if (isIpAddress(hostname)) return verifyIpAddress(hostname, cert);
        return verifyDnsName(hostname, cert);
    }

    public final boolean matchesHostname(String hostname, String entry) {
        // Empty names, names with a leading dot, and names ending in ".." never match.
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..")) {
            return false;
        }
        if (entry == null || entry.length() == 0 || entry.startsWith(".") || entry.endsWith("..")) {
            return false;
        }
        // A trailing dot is appended to both, so "a.com" and "a.com." compare equal. The hostname
        // is not lowercased here; verifyDnsName does that before calling.
        if (!hostname.endsWith(".")) hostname = hostname + '.';
        if (!entry.endsWith(".")) entry = entry + '.';
        entry = entry.toLowerCase(Locale.US);

        if (!entry.contains("*")) return hostname.equals(entry);

        // Only a single "*" as the whole first label is accepted, so "f*.a.com" and "*.*.com" are
        // rejected.
        if (!entry.startsWith("*.") || entry.indexOf('*', 1) != -1) return false;
        if (hostname.length() < entry.length()) return false;
        if ("*.".equals(entry)) return false;

        if (strictMode) {
            // "*.com." gives the tail "com", which has no dot and is rejected. "*.a.com." gives
            // "a.com" and passes.
            String entryTail = entry.substring(2, entry.length() - 1);
            if (entryTail.indexOf('.') < 0) return false;
        }

        // For entry "*.a.com.", the tail is ".a.com.". "x.a.com." leaves prefix "x" and matches,
        // while "y.x.a.com." leaves "y.x", whose dot means two labels, and is rejected.
        String domainTail = entry.substring(1);
        if (!hostname.endsWith(domainTail)) return false;

        int prefixEnd = hostname.length() - domainTail.length();
        return prefixEnd <= 0 || hostname.lastIndexOf('.', prefixEnd - 1) == -1;
    }

    public final boolean verifyDnsName(String hostname, X509Certificate cert) {
        hostname = hostname.toLowerCase(Locale.US);
        List<String> altNames = subjectAltNamesOfType(cert, ALT_DNS_NAME);
        for (int i = 0, size = altNames.size(); i < size; i++) {
            String altName = altNames.get(i);
            if (matchesHostname(hostname, altName)) return true;
        }
        return false;
    }

    public final boolean verifyIpAddress(String ipAddress, X509Certificate cert) {
        List<String> altNames = subjectAltNamesOfType(cert, ALT_IPA_NAME);
        for (int i = 0, size = altNames.size(); i < size; i++) {
            String altName = altNames.get(i);
            // IP addresses are compared as text, ignoring case.
            if (ipAddress.equalsIgnoreCase(altName)) return true;
        }
        return false;
    }

}
