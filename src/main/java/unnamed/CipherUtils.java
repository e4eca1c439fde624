package unnamed;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

public final class CipherUtils {

    /**
     * Decrypts {@code in}, skipping {@code offset} bytes and the 16-byte IV that follows them.
     *
     * @return decrypted bytes
     */
    public static byte[] decryptSkippingIv(Cipher cipher, byte[] in, int offset) throws IllegalBlockSizeException, BadPaddingException {
        // The layout is offset prefix bytes, then a 16-byte IV, then ciphertext. For example, with
        // offset 4 the ciphertext starts at 20 and is in.length - 20 bytes long.
        int start = offset + 16;
        return cipher.doFinal(in, start, in.length - start);
    }

    /**
     * @return the {@code prefix}, the cipher's IV and the encrypted data, concatenated
     */
    public static byte[] prependIvAndEncrypt(Cipher cipher, byte[] in, byte[] prefix) throws IllegalBlockSizeException {
        // The IV is read from the cipher before encrypting, so the cipher must already be
        // initialised for encryption with an IV.
        byte[] iv = cipher.getIV();
        byte[] out;
        try {
            out = cipher.doFinal(in);
        } catch (BadPaddingException e) {
            // The exception is wrapped as unchecked, so callers only have to declare
            // IllegalBlockSizeException.
            throw new RuntimeException(e);
        }
        return Utilities.concatBytes(prefix, iv, out);
    }

    /**
     * Truncate array.
     *
     * @param bytes array
     * @param len   length of reduced array
     * @return array with only len elements.
     */
    public static byte[] truncate(final byte[] bytes, final int len) {
        final byte[] reduced = new byte[len];
        // A len greater than bytes.length makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(bytes, 0, reduced, 0, len);
        return reduced;
    }

    /**
     * Creates a 16-byte IV spec from {@code array} starting at {@code offset}.
     */
    public static IvParameterSpec createIvSpec(final byte[] array, int offset) {
        // Requires offset + 16 <= array.length; otherwise IvParameterSpec throws
        // IllegalArgumentException.
        return new IvParameterSpec(array, offset, 16);
    }

}
