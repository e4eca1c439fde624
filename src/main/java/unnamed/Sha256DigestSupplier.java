/*
 * Zero-argument Kotlin function whose every call returns a new SHA-256 MessageDigest. The single
 * instance can be shared, while each caller gets its own digest state.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import java.security.MessageDigest;
import kotlin.jvm.internal.Lambda;

public final class Sha256DigestSupplier extends Lambda implements Function0 {
    public static final Sha256DigestSupplier instance = new Sha256DigestSupplier();

    @Override
    public final Object invoke() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (Throwable thrown) {
            // NoSuchAlgorithmException is checked and invoke cannot declare it, so it is rethrown
            // unchecked. sneakyThrow always throws, so the outer throw is never reached; it only
            // lets the catch block end without a return value.
            throw sneakyThrow(thrown);
        }
    }

    public Sha256DigestSupplier() {
        // Arity 0 matches Function0.
        super(0);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
