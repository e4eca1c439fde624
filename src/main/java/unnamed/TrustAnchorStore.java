/*
 * Indexes trust anchors by the subject name of their certificate, or by their CA name when they
 * have no certificate, and answers lookups against that index. findVerifyingAnchors looks up a
 * certificate's issuer among those names and keeps the anchors whose key verifies its signature.
 * findAnchorBySubject looks up the certificate's own subject and matches anchors by public key
 * through findAnchorByPublicKey. Every method here that touches the map synchronizes on it, so one
 * store can be shared across threads.
 */
package unnamed;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Indexes trust anchors by their subject name.
 */
public final class TrustAnchorStore {
    /**
     * Keys are anchor subjects, meaning the certificate subject or the CA name. Each list holds
     * the anchors sharing that name, in insertion order.
     */
    public final Map<X500Principal, List<TrustAnchor>> anchorsByIssuer =
            new HashMap<X500Principal, List<TrustAnchor>>();

    public TrustAnchorStore() {}

    /**
     * Constructs a new trust anchor store.
     *
     * @param trustAnchors initial TrustAnchors
     */
    public TrustAnchorStore(Set<TrustAnchor> trustAnchors) {
        addAnchors(trustAnchors);
    }

    /**
     * Returns the first anchor whose key matches the certificate's key, either by equals or, when
     * both keys are X.509-format, by identical encoded bytes. An anchor whose key lookup or
     * comparison throws, such as one with no key, is skipped. Null means no match.
     */
    public static TrustAnchor findAnchorByPublicKey(X509Certificate toFind,
                                                    Collection<TrustAnchor> anchors) {
        PublicKey pkey = toFind.getPublicKey();
        for (TrustAnchor anchor : anchors) {
            try {
                Certificate cert = anchor.getTrustedCert();
                PublicKey pk = cert != null ? cert.getPublicKey() : anchor.getCAPublicKey();
                if (pk.equals(pkey)) return anchor;

                // fall back to comparing the encoded X.509 forms of both keys
                if ("X.509".equals(pk.getFormat()) && "X.509".equals(pkey.getFormat())) {
                    byte[] enc1 = pk.getEncoded();
                    byte[] enc2 = pkey.getEncoded();
                    if (enc2 != null && enc1 != null && Arrays.equals(enc1, enc2)) {
                        return anchor;
                    }
                }
            } catch (Exception ignored) {}
        }
        return null;
    }

    /**
     * Returns a new set of the anchors named as the certificate's issuer whose key verifies its
     * signature. A failed verify throws, and that anchor is dropped. An unknown issuer yields the
     * immutable empty set, so callers must not add to the result.
     */
    public Set<TrustAnchor> findVerifyingAnchors(X509Certificate toFind) {
        X500Principal issuer = toFind.getIssuerX500Principal();
        synchronized (anchorsByIssuer) {
            List<TrustAnchor> possibleAnchors = anchorsByIssuer.get(issuer);
            if (possibleAnchors == null) {
                return Collections.emptySet();
            }

            Set<TrustAnchor> anchors = new HashSet<TrustAnchor>();
            for (TrustAnchor anchor : possibleAnchors) {
                try {
                    Certificate cert = anchor.getTrustedCert();
                    PublicKey pk = cert != null ? cert.getPublicKey() : anchor.getCAPublicKey();
                    if (pk != null) {
                        toFind.verify(pk);
                        anchors.add(anchor);
                    }
                } catch (Exception ignored) {}
            }

            return anchors;
        }
    }

    /**
     * Finds and returns a trusted anchor given a subject. Returns null
     * if not found.
     *
     * @param toFind certificate to find
     * @return TrustAnchor
     */
    public TrustAnchor findAnchorBySubject(X509Certificate toFind) {
        X500Principal subject = toFind.getSubjectX500Principal();
        synchronized (anchorsByIssuer) {
            List<TrustAnchor> anchorsWithSubject = anchorsByIssuer.get(subject);
            return anchorsWithSubject != null
                    ? findAnchorByPublicKey(toFind, anchorsWithSubject) : null;
        }
    }

    /**
     * The anchor has no name constraints. It is returned even when addAnchor discards it as a
     * duplicate, so it may not be the stored instance.
     */
    public TrustAnchor addCertificate(X509Certificate cert) {
        TrustAnchor anchor = new TrustAnchor(cert, null);
        addAnchor(anchor);
        return anchor;
    }

    /**
     * Adds a trusted anchor to this store unless an anchor with the same
     * trusted certificate is already present.
     *
     * @param anchor to add
     */
    public void addAnchor(TrustAnchor anchor) {
        final X509Certificate adding = anchor.getTrustedCert();
        X500Principal subject =
                adding != null ? adding.getSubjectX500Principal() : anchor.getCA();

        // Duplicates are detected only for certificate anchors, by certificate equality. Anchors
        // given as a CA name and key are always appended.
        synchronized (anchorsByIssuer) {
            List<TrustAnchor> anchors = anchorsByIssuer.get(subject);
            if (anchors == null) {
                anchors = new ArrayList<TrustAnchor>(1);
                anchorsByIssuer.put(subject, anchors);
            } else if (adding != null) {
                for (TrustAnchor existing : anchors) {
                    if (adding.equals(existing.getTrustedCert())) return;
                }
            }
            anchors.add(anchor);
        }
    }

    /**
     * Adds the anchors one at a time and takes the lock once per anchor, so other threads may see
     * a partly added set.
     */
    public final void addAnchors(Set<TrustAnchor> newAnchors) {
        for (TrustAnchor anchor : newAnchors) {
            addAnchor(anchor);
        }
    }
}
