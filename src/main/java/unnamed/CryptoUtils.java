/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode, using a key and IV both taken from a
 * SHA-256 hash of a key string, and also generates random alphanumeric strings. Ciphertext is
 * exchanged as Base64 text. encrypt and decrypt both build their cipher through createCipher, so a
 * value encrypted with one key string decrypts only with the same string. Checked security
 * exceptions are rethrown unchecked.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Deprecated
public class CryptoUtils {

	public static final char[] ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();

	/**
	 * Hashes the key bytes to 32 bytes. Bytes 0-15 become the AES-128 key and bytes 16-31 the IV,
	 * so a given key string always yields the same key and IV pair.
	 */
	public static Cipher createCipher(int mode, byte[] key) throws GeneralSecurityException {
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
		byte[] digest = messageDigest.digest(key);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode,
		            new SecretKeySpec(digest, 0, 16, "AES"),
		            new IvParameterSpec(digest, 16, 16));
		return cipher;
	}

	public static String decrypt(String text, String key) {
		try {
			Charset charset = StandardCharsets.UTF_8;
			// Invalid Base64 throws IllegalArgumentException, which is not wrapped. A wrong key
			// usually fails the padding check with a GeneralSecurityException, which is wrapped
			// below.
			byte[] decrypted = createCipher(Cipher.DECRYPT_MODE, key.getBytes(charset)).doFinal(Base64.decode(text, Base64.DEFAULT));
			return new String(decrypted, charset);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	public static String encrypt(String text, String key) {
		try {
			Charset charset = StandardCharsets.UTF_8;
			byte[] encrypted = createCipher(Cipher.ENCRYPT_MODE, key.getBytes(charset)).doFinal(text.getBytes(charset));
			// Base64.DEFAULT inserts line breaks into long output, and the decoder in decrypt
			// accepts them.
			return new String(Base64.encode(encrypted, Base64.DEFAULT), charset);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	public static String randomString(int length) {
		StringBuilder builder = new StringBuilder(length);
		Random random = new SecureRandom();

		for (int i = 0; i < length; ++i) {
			// Each character is drawn uniformly from the 62 in ALPHABET; a length of 0 returns an
			// empty string.
			builder.append(ALPHABET[random.nextInt(ALPHABET.length)]);
		}

		return builder.toString();
	}
}
