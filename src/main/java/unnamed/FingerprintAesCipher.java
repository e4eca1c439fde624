/*
 * Encrypts strings with AES/CBC and decrypts them, optionally gating decryption on a fingerprint
 * scan, with keys held either in the Android keystore or in a private SharedPreferences file. Each
 * encrypted value carries the writing backend's two-byte header, and decryption uses that header
 * to pick the matching backend from the chain. Encryption always goes through the chain's primary
 * backend. Decryption sets up the cipher first, hands it to a confirm step (pass-through or
 * fingerprint prompt), and decrypts the bytes only after that step emits a cipher.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class FingerprintAesCipher {
    /**
     * Two-byte tags returned by each backend's getHeader. encryptInternal attaches one, and
     * decryptInternal matches it in findByHeader, so changing a value leaves existing ciphertext
     * without a matching backend.
     */
    public static final byte[] keystoreHeader = new byte[] {(byte) 0xAE, (byte) 0x01};
    public static final byte[] prefsHeader = new byte[] {(byte) 0xAE, (byte) 0x02};

    @NonNull public final String keyAlias;
    @NonNull public final BackendChain backends;
    @NonNull public final StringByteCodec codec;

    /**
     * Only keyAlias is null-checked; backends and codec are stored as given.
     */
    public FingerprintAesCipher(@NonNull String keyAlias, @NonNull BackendChain backends, @NonNull StringByteCodec codec) {
        this.keyAlias = Checks.checkNotNull(keyAlias, "keyAlias");
        this.backends = backends;
        this.codec = codec;
    }

    @NonNull
    public static byte[] getKeystoreHeader() {
        return keystoreHeader;
    }

    @NonNull
    public static byte[] getPrefsHeader() {
        return prefsHeader;
    }

    @NonNull
    public static FingerprintAesCipher create(@NonNull Context context, @NonNull String keyAlias) {
        final BackendChain backends;

        // Below API 23 only the preferences store is registered, so the keystore backend, whose
        // methods need API 23, is not in the chain. From API 23 the keystore backend is listed
        // first, and the preferences store stays in the chain so values it tagged can still be
        // decrypted.
        if (isLegacyApi()) {
            backends = new BackendChain(new FingerprintCrypto[] {new PrefsKeyStore(context)});
        } else {
            backends = new BackendChain(new FingerprintCrypto[] {new KeyStoreKeys(), new PrefsKeyStore(context)});
        }
        final StringByteCodec codec = new Base64Codec();

        return new FingerprintAesCipher(keyAlias, backends, codec);
    }

    /**
     * Returns false if the service is missing, no hardware is detected, no fingerprint is
     * enrolled, or the manager throws SecurityException; it returns true only when all of these
     * checks pass.
     */
    public static boolean isAuthenticationAvailable(@NonNull Context context) {
        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);

        try {
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                Logger.warn("AndroidAesCipher", "isAuthenticationAvailable: no hardware");
                return false;
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                Logger.warn("AndroidAesCipher", "isAuthenticationAvailable: no fingerprints");
                return false;
            }
        } catch (SecurityException e) {
            Logger.error("AndroidAesCipher", "isAuthenticationAvailable: SecurityException", e);
            return false;
        }

        return true;
    }

    /**
     * Legacy means below API 23 (M); decryptInternal also uses this to decide the legacy-header
     * hint.
     */
    public static boolean isLegacyApi() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Backend that keeps AES keys in the Android keystore and can bind them to user
     * authentication; its header is the keystore tag.
     */
    public static class KeyStoreKeys implements FingerprintCrypto {

        public KeyStoreKeys() {
        }

        @Override
        @RequiresApi(value = Build.VERSION_CODES.M)
        public void deleteKey(@NonNull String keyAlias)
                throws Exception {

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The keystore must be loaded before use; for AndroidKeyStore no input stream is
            // needed, hence null.
            keyStore.load(null);
            keyStore.deleteEntry(keyAlias);
        }

        @Override
        @RequiresApi(value = Build.VERSION_CODES.M)
        @NonNull
        public Key getOrCreateKey(@NonNull String keyAlias, boolean userAuthenticationRequired)
                throws Exception {

            // Each call generates a new key under the alias instead of looking up a stored one.
            KeyGenerator keyGen = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // The block mode and padding set here must match the transformation used in
            // initEncryptCipher and initDecryptCipher, or cipher init fails.
            keyGen.init(KeyGenSpecFactory
                    .newBuilder(keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(userAuthenticationRequired)
                    .build());
            return keyGen.generateKey();
        }

        @Override
        @RequiresApi(value = Build.VERSION_CODES.M)
        @Nullable
        public Key getKey(@NonNull String keyAlias)
                throws Exception {

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // Keystore entries take no password, hence the empty array; the result is null when
            // the alias has no entry.
            return keyStore.getKey(keyAlias, new char[0]);
        }

        @Override
        @RequiresApi(value = Build.VERSION_CODES.M)
        @NonNull
        public Cipher initDecryptCipher(@NonNull Key key, @NonNull IvParameterSpec ivSpec)
                throws Exception {

            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            return cipher;
        }

        @NonNull
        @Override
        @RequiresApi(value = Build.VERSION_CODES.M)
        public Cipher initEncryptCipher(@NonNull Key key)
                throws Exception {

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // No IV is passed, so the provider picks one in encrypt mode, and it must travel with
            // the ciphertext for decryption.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        }

        @Override
        @RequiresApi(value = Build.VERSION_CODES.M)
        @NonNull
        public Disposable authenticate(@NonNull Context context, @NonNull Cipher cipher, @NonNull FingerprintManager.AuthenticationCallback authenticationCallback)
                throws SecurityException {

            final FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            // Without the service the callback reports a hardware error and the returned
            // Disposable is already disposed.
            if (fingerprintManager == null) {
                authenticationCallback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "fingerprint service unavailable");
                return new Disposable() {
                    @Override
                    public boolean isDisposed() {
                        return true;
                    }

                    @Override
                    public void dispose() {

                    }
                };
            }
            // The cipher is wrapped so a successful scan unlocks it; AuthCallback reads it back
            // from the result.
            final FingerprintManager.CryptoObject cryptoObject = FingerprintCryptoHelper.createCryptoObject(cipher);
            final CancellationSignal cancellationSignal = new CancellationSignal();
            // Flags must be 0. Callbacks are delivered on the BackgroundThreads handler rather
            // than on the caller's thread.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, authenticationCallback, BackgroundThreads.getHandler());
            // Disposing cancels the scan, and isDisposed reports true once cancel has been called
            // on the signal.
            return new Disposable() {
                @Override
                public boolean isDisposed() {
                    return cancellationSignal.isCanceled();
                }

                @Override
                public void dispose() {
                    cancellationSignal.cancel();
                }
            };
        }

        @NonNull
        @Override
        public byte[] getHeader() {
            return getKeystoreHeader();
        }
    }

    /**
     * Fallback backend that stores raw AES keys Base64-encoded in a private preferences file named
     * keystore, with one entry per alias; its authenticate requires no scan.
     */
    public static class PrefsKeyStore implements FingerprintCrypto {
        public final SharedPreferences prefs;

        public PrefsKeyStore(@NonNull Context context) {
            this.prefs = context.getSharedPreferences("keystore", Context.MODE_PRIVATE);
        }

        @Override
        @NonNull
        public Key getOrCreateKey(@NonNull String keyAlias, boolean userAuthenticationRequired)
                throws Exception {

            // A fresh key is stored under the alias, replacing any earlier one. commit is
            // synchronous, so a failed write surfaces here as an IllegalStateException.
            Key secretKey = KeyGenerator.getInstance("AES").generateKey();
            String encodedKey = Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
            if (!prefs.edit().putString(keyAlias, encodedKey).commit()) {
                throw new IllegalStateException("unable to save the key");
            }
            return secretKey;
        }

        @Override
        @Nullable
        public Key getKey(@NonNull String keyAlias)
                throws Exception {

            String encodedKey = prefs.getString(keyAlias, null);
            if (encodedKey == null) {
                return null;
            }
            // Turns the stored text back into raw key bytes for a plain AES key spec.
            byte[] keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
            return new SecretKeySpec(keyBytes, "AES");
        }

        @Override
        public void deleteKey(@NonNull String keyAlias)
                throws Exception {

            if (!prefs.edit().remove(keyAlias).commit()) {
                throw new IllegalStateException("unable to delete the key");
            }
        }

        @NonNull
        @Override
        public Cipher initDecryptCipher(@NonNull Key key, @NonNull IvParameterSpec ivSpec)
                throws Exception {

            // This backend uses PKCS5Padding, while the keystore backend uses PKCS7Padding; both
            // pad to AES's 16-byte blocks.
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            return cipher;
        }

        @NonNull
        @Override
        public Cipher initEncryptCipher(@NonNull Key key)
                throws Exception {

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        }

        @NonNull
        @Override
        public Disposable authenticate(@NonNull Context context, @NonNull Cipher cipher, @NonNull FingerprintManager.AuthenticationCallback authenticationCallback) {
            // No scan applies to these keys, so the confirm step gets NoopAuth.empty() as its
            // Disposable.
            return NoopAuth.empty();
        }

        @NonNull
        @Override
        public byte[] getHeader() {
            return getPrefsHeader();
        }
    }

    /**
     * Pass-through confirm step that emits the cipher unchanged, so decrypt runs without any
     * fingerprint prompt; crypto is not used.
     */
    @NonNull
    public static Single<Cipher> wrapCipher(@NonNull Cipher cipher, @NonNull FingerprintCrypto crypto)
            throws Exception {

        return Single.just(cipher);
    }

    @SuppressWarnings("WeakerAccess")
    @NonNull
    public static String decryptBytes(byte[] keyBytes, boolean wrongEncodingHint, @NonNull Cipher cipher)
            throws Exception {

            final String text;
            try {
                // The 2 passed here is the header length that precedes the IV. Any failure in
                // decryption or UTF-8 decoding becomes a CryptoException.
                text = StringUtils.fromUtf8(CipherUtils.decryptSkippingIv(cipher, keyBytes, 2));
            } catch (Exception e) {
                throw new CryptoException(e);
            }
            // When the hint is set, the decrypted text is delivered inside MessageException4 as an
            // error rather than returned as the result.
            if (wrongEncodingHint) {
                throw new MessageException4(text);
            }
            return text;
    }

    @SuppressWarnings("WeakerAccess")
    public static void authenticateCipher(@NonNull MessageListener authPrompt, @NonNull FingerprintCrypto crypto, @NonNull Context context, @NonNull Cipher cipher, @NonNull SingleObserverCallback<Cipher> emitter)
            throws Exception {

        // The prompt is signalled with onRetry before the scan starts. The scan's Disposable is
        // then given to the emitter, so disposing the Single cancels the scan.
        authPrompt.onRetry();
        Disposable authDisposable = crypto.authenticate(context, cipher, new AuthCallback(emitter, authPrompt));
        emitter.onSubscribe(authDisposable);
    }

    @NonNull
    public final Single<Cipher> prepareAuthentication(@NonNull Cipher cipher, @NonNull FingerprintCrypto crypto, @NonNull Context context, @NonNull MessageListener authPrompt) {

        // The lambda runs on each subscription. onCancel runs only when the subscriber disposes,
        // not after success or error.
        return Single.create((SingleObserverCallback<Cipher> emitter) -> {
            authenticateCipher(authPrompt, crypto, context, cipher, emitter);
        }).doOnDispose(authPrompt::onCancel);
    }

    @SuppressWarnings("WeakerAccess")
    public static class AuthCallback extends FingerprintManager.AuthenticationCallback {
        public final SingleObserverCallback<Cipher> emitter;
        public final MessageListener authPrompt;

        public AuthCallback(SingleObserverCallback<Cipher> emitter, MessageListener authPrompt) {
            this.emitter = emitter;
            this.authPrompt = authPrompt;
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            if (!emitter.isDisposed()) {
                // An error ends the Single, carrying the system code and message in
                // ErrorCodeException.
                emitter.onError(new ErrorCodeException(errorCode, errString));
            }
        }

        @Override
        public void onAuthenticationFailed() {
            if (!emitter.isDisposed()) {
                // A rejected finger does not end the Single; the prompt gets onShow and the scan
                // keeps running.
                authPrompt.onShow();
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            if (!emitter.isDisposed()) {
                authPrompt.setMessage(helpCode, helpString);
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            if (!emitter.isDisposed()) {
                authPrompt.onHide();
                // The unlocked cipher from the result, not the one passed in earlier, is what gets
                // emitted for decryption.
                emitter.onSuccess(result.getCryptoObject().getCipher());
            }
        }
    }

    @NonNull
    public Single<String> decrypt(@NonNull String text) {
        return decryptWith(text, (Cipher cipher, FingerprintCrypto crypto) -> {
            return wrapCipher(cipher, crypto);
        });
    }

    @NonNull
    public final Single<String> decryptWith(@NonNull String text, @NonNull BiFunction<Cipher, FingerprintCrypto, Single<Cipher>> confirmedKey) {
        // defer postpones decoding, key lookup and cipher setup until subscription, so their
        // exceptions reach the subscriber as onError instead of being thrown to the caller.
        return Single.defer(() -> {
            return decryptInternal(text, confirmedKey);
        });
    }

    @NonNull
    public Single<String> decryptWithAuth(@NonNull String text, @NonNull Context context, @NonNull MessageListener authPrompt) {
        return decryptWith(text, (Cipher cipher, FingerprintCrypto crypto) -> {
            return authenticateDecrypt(context, authPrompt, cipher, crypto);
        });
    }

    @NonNull
    public final Single<Cipher> authenticateDecrypt(@NonNull Context context, @NonNull MessageListener authPrompt, @NonNull Cipher cipher, @NonNull FingerprintCrypto crypto)
            throws Exception {

        return prepareAuthentication(cipher, crypto, context, authPrompt);
    }

    @NonNull
    public final SingleSource<String> decryptInternal(@NonNull String text, @NonNull BiFunction<Cipher, FingerprintCrypto, Single<Cipher>> confirmedKey)
            throws Exception {

        final byte[] cipherTextWithIv;
        final byte[] header;
        final IvParameterSpec ivSpec;
        try {
            // Codec failures, an input too short for header and IV, and an unknown header below
            // are all wrapped in CryptoException.
            cipherTextWithIv = codec.toBytes(text);
            header = CipherUtils.truncate(cipherTextWithIv, 2);
            ivSpec = CipherUtils.createIvSpec(cipherTextWithIv, 2);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
        final FingerprintCrypto keys;
        try {
            keys = backends.findByHeader(header);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
        // A missing key is reported as an unwrapped InvalidKeyException.
        Key key = keys.getKey(keyAlias);
        if (key == null) {
            throw new InvalidKeyException("key is not present");
        }
        final Cipher cipher;
        try {
            cipher = keys.initDecryptCipher(key, ivSpec);
        } catch (InvalidKeyException e) {
            keys.deleteKey(keyAlias);
            throw e;
        }
        // true when the key was found in a fallback backend although the keystore one is available
        final boolean legacyHeader = !isLegacyApi() && keys != backends.primary();

        // The confirm step may swap in a different cipher (the fingerprint path emits the unlocked
        // one), and the bytes are decrypted with whatever it emits. For example, on API 21 the
        // chain holds only the preferences store, so isLegacyApi() is true and legacyHeader is
        // false whichever header matched.
        return confirmedKey.apply(cipher, keys).map((ThrowingFunction<Cipher, String>) (Cipher finalCipher) -> {
            return decryptBytes(cipherTextWithIv, legacyHeader, finalCipher);
        }
        );
    }

    @NonNull
    public Single<String> encrypt(@NonNull String text) {
        // The key is fetched and the text encrypted on each subscription, not when encrypt is
        // called.
        return Single.defer(() -> {
            return encryptInternal(text);
        });
    }

    @NonNull
    public final SingleSource<String> encryptInternal(@NonNull String text)
            throws Exception {

        FingerprintCrypto crypto = backends.primary();
        // false: the key is created without requiring user authentication.
        Key key = crypto.getOrCreateKey(keyAlias, false);
        Cipher cipher = crypto.initEncryptCipher(key);
        byte[] bytes = StringUtils.toUtf8Bytes(text);
        // The primary backend's header is attached here, and decryptInternal later matches it with
        // findByHeader.
        byte[] cipherTextWithIv = CipherUtils.prependIvAndEncrypt(cipher, bytes, crypto.getHeader());
        return Single.just(codec.toText(cipherTextWithIv));
    }

}
