/*
 * Wraps a Cipher in a FingerprintManager.CryptoObject for use with fingerprint authentication.
 */
package unnamed;

import android.hardware.fingerprint.FingerprintManager;

import javax.crypto.Cipher;

public final class FingerprintCryptoHelper {
    public static FingerprintManager.CryptoObject createCryptoObject(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }
}
