/*
 * Contract for fingerprint-backed encryption: create, look up and delete named keys, build encrypt
 * and decrypt ciphers from a key, and run fingerprint authentication over a cipher, returning a
 * Disposable.
 */
package unnamed;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

public interface FingerprintCrypto {
    Disposable authenticate(Context context, Cipher cipher,FingerprintManager.AuthenticationCallback mSelfCancelled);

    Key getOrCreateKey(String keyName, boolean invalidatedByBiometricEnrollment) throws Exception;
    void deleteKey(String keyName) throws Exception;

    Key getKey(String keyName) throws Exception;

    Cipher initEncryptCipher(Key key) throws Exception;
    /**
     * Decryption needs the same IV that the matching encryption used.
     */
    Cipher initDecryptCipher(Key key, IvParameterSpec ivParameterSpec) throws Exception;
    byte[] getHeader();
}
