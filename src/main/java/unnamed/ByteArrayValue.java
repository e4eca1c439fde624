/*
 * Exposes one value both as raw bytes and as a string.
 */
package unnamed;

public interface ByteArrayValue {
    byte[] getBytes();
    String getValue();
}
