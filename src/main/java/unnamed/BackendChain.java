package unnamed;

import java.util.Arrays;

/**
 * The key backends in order of preference: the first encrypts, and each decrypts the text whose
 * header it wrote.
 */
public final class BackendChain {
    private final FingerprintCrypto[] backends;

    public BackendChain(FingerprintCrypto[] backends) {
        if (backends.length == 0) {
            throw new IllegalArgumentException("no key backend");
        }
        this.backends = backends;
    }

    public FingerprintCrypto primary() {
        return backends[0];
    }

    /** The backend whose header the text starts with. */
    public FingerprintCrypto findByHeader(byte[] header) {
        for (FingerprintCrypto backend : backends) {
            if (Arrays.equals(backend.getHeader(), header)) {
                return backend;
            }
        }
        throw new IllegalArgumentException("no key backend for header " + Arrays.toString(header));
    }
}
