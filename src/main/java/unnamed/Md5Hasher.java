/*
 * Streams a StreamSource through a reused MD5 digest and an 8 KB buffer, and returns the hex
 * digest along with the number of bytes read. The digest and buffer belong to the instance, so one
 * instance must serve one computeHash call at a time.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {
    public final MessageDigest digest = createMd5Digest();
    public final byte[] buffer = new byte[8192];

    public static class HashResult {
        public final String hash;
        public final long size;

        public HashResult(String hash, long size) {
            this.hash = hash;
            this.size = size;
        }
    }

    public static MessageDigest createMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public HashResult computeHash(StreamSource source) throws IOException {
        // The reset clears any partial state left by an earlier call that failed mid-stream.
        digest.reset();
        InputStream inputStream = null;
        long size = 0;
        try {
            inputStream = source.open();
            int read;
            // A read that returns 0 ends the loop the same way end of stream (-1) does.
            while ((read = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
                size += read;
            }
            String hash = Utilities.toHexString(digest.digest());
            return new HashResult(hash, size);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }
}
