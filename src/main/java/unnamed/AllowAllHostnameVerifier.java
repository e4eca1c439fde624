/*
 * Host name verifier whose verify method has an empty body, so it throws for no host. It also
 * exposes a shared INSTANCE and reports ALLOW_ALL from toString.
 */
package unnamed;

@Deprecated
public class AllowAllHostnameVerifier extends AbstractHostnameVerifier {

    public static final AllowAllHostnameVerifier INSTANCE = new AllowAllHostnameVerifier();

    @Override
    public final void verify(
            final String host,
            final String[] cns,
            final String[] subjectAlts) {

    }

    @Override
    public final String toString() {
        return "ALLOW_ALL";
    }
}
