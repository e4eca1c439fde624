/*
 * Converts text to bytes by Base64-decoding and bytes to text by Base64-encoding, both with
 * Android's DEFAULT flags.
 */
package unnamed;

import android.util.Base64;

public final class Base64Codec implements StringByteCodec {

    @Override
    public byte[] toBytes(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }

    @Override
    public String toText(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
