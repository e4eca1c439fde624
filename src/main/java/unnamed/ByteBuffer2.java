package unnamed;

/**
 * A growable buffer of chars that protocol lines are read into and parsed from.
 */
public final class ByteBuffer2 {
    public char[] buffer;
    public int len;

    public ByteBuffer2(int capacity) {
        this.buffer = new char[Math.max(capacity, 1)];
    }

    /** Appends the string; null appends "null". */
    public void d(String str) {
        String s = str != null ? str : "null";
        int newLength = len + s.length();
        if (newLength > buffer.length) {
            char[] grown = new char[Math.max(buffer.length << 1, newLength)];
            System.arraycopy(buffer, 0, grown, 0, len);
            buffer = grown;
        }
        s.getChars(0, s.length(), buffer, len);
        len = newLength;
    }

    public char charAt(int i) {
        return buffer[i];
    }

    /** The backing array; only its first length() chars are content. */
    public char[] bytes() {
        return buffer;
    }

    public int length() {
        return len;
    }

    public void clear() {
        len = 0;
    }

    @Override
    public String toString() {
        return new String(buffer, 0, len);
    }
}
