package unnamed;

import java.nio.ByteBuffer;

/**
 * An immutable crop rectangle in image pixels, stored in the database as a 16-byte blob: left,
 * top, right and bottom as big-endian ints.
 */
public final class BoundsRect {
    public static final int BYTE_SIZE = 16;

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public BoundsRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The blob form of rect; null gives null. */
    public static byte[] serialize(BoundsRect rect) {
        if (rect == null) {
            return null;
        }
        return ByteBuffer.allocate(BYTE_SIZE).putInt(rect.left).putInt(rect.top)
                .putInt(rect.right).putInt(rect.bottom).array();
    }

    /** Reads the text form of android.graphics.Rect.flattenToString ("left top right bottom"); null or another form gives null. */
    public static BoundsRect parse(String text) {
        android.graphics.Rect rect = text != null ? android.graphics.Rect.unflattenFromString(text) : null;
        return rect != null ? new BoundsRect(rect.left, rect.top, rect.right, rect.bottom) : null;
    }

    /** Reads a blob written by serialize; null or a blob of another size gives null. */
    public static BoundsRect parse(byte[] data) {
        if (data == null || data.length != BYTE_SIZE) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        return new BoundsRect(buffer.getInt(), buffer.getInt(), buffer.getInt(), buffer.getInt());
    }
}
