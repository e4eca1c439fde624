/*
 * Declares a CertificateVerifier that adds no fields or methods.
 */
package unnamed;

public class NoOpHostnameVerifier implements CertificateVerifier {
}
