/*
 * Immutable one-byte set of trace flags, in which the value 1 marks the trace as sampled. Builder
 * edits the byte, and build wraps it in a new instance. Equality and hashing depend only on that
 * byte.
 */
package unnamed;

import java.util.Arrays;

public final class TraceOptions {
    public static final TraceOptions DEFAULT = fromByte((byte) 0);
    public final byte options;

    public static final class Builder {
        public byte options;

        public Builder(byte b) {
            this.options = b;
        }

        // Bit 1 is the sampled flag.
        public Builder setSampled(boolean sampled) {
            if (sampled) {
                // Sets only the low bit, so 0x04 becomes 0x05.
                this.options = (byte) (this.options | 1);
            } else {
                // -2 is 0xFE as a byte, so only the low bit is cleared: 0x05 becomes 0x04.
                this.options = (byte) (this.options & -2);
            }
            return this;
        }

        public TraceOptions build() {
            return TraceOptions.fromByte(this.options);
        }
    }

    public static Builder builder() {
        return new Builder((byte) 0);
    }

    public static TraceOptions fromByte(byte b) {
        return new TraceOptions(b);
    }

    public TraceOptions(byte b) {
        this.options = b;
    }

    public final boolean hasOption(int i) {
        // True when any bit of mask i is set. With options 0x03, hasOption(2) is true and
        // hasOption(4) is false.
        return (i & this.options) != 0;
    }

    public boolean isSampled() {
        return hasOption(1);
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TraceOptions)) {
            return false;
        }
        if (this.options != ((TraceOptions) obj).options) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Hashes the byte as a one-element array, so equal option bytes give equal hash codes.
        return Arrays.hashCode(new byte[]{this.options});
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Only the sampled flag is printed; other bits do not appear.
        stringBuilder.append("TraceOptions{sampled=");
        stringBuilder.append(isSampled());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
