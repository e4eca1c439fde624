/*
 * Base for block codecs in which subclasses supply the chunk encoder, the chunk decoder and the
 * alphabet test. encode and decode each create a fresh CodecState and feed the whole input to a
 * chunk call. They then call again with length -1 and copy out what built up in the state's
 * buffer. That buffer starts at the default size and grows when chunk code asks for room through
 * ensureCapacity.
 */
package unnamed;

import java.util.Arrays;

public abstract class PaddedBlockCodec {
    @Deprecated
    public final byte defaultPad;
    public final int unencodedBlockSize;
    public final int encodedBlockSize;
    public final int lineLength;
    public final int chunkSeparatorLength;
    public final byte pad;

    /**
     * Working state of one encode or decode run: bytes are written at pos and read back from
     * readPos.
     */
    public static class CodecState {
        public byte[] buffer;
        public int ibitWorkArea;
        public boolean eof = false;
        public long lbitWorkArea = 0;
        public int modulus = 0;
        public int pos = 0;
        public int readPos = 0;
        public int currentLinePos = 0;

        @Override
        public String toString() {
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]", getClass().getSimpleName(), Arrays.toString(this.buffer), Integer.valueOf(this.currentLinePos), Boolean.valueOf(this.eof), Integer.valueOf(this.ibitWorkArea), Long.valueOf(this.lbitWorkArea), Integer.valueOf(this.modulus), Integer.valueOf(this.pos), Integer.valueOf(this.readPos));
        }
    }

    public PaddedBlockCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int chunkSeparatorLength) {
        this(unencodedBlockSize, encodedBlockSize, lineLength, chunkSeparatorLength, (byte) 61);
    }

    public int available(CodecState state) {
        byte[] buffer = state.buffer;
        if (buffer != null) {
            return state.pos - state.readPos;
        }
        return 0;
    }

    public boolean containsAlphabetOrPad(byte[] data) {
        if (data == null) {
            return false;
        }
        for (byte b : data) {
            // Returns at the first byte that is either the pad or in the alphabet; null input
            // gives false.
            if (this.pad == b || isInAlphabet(b)) {
                return true;
            }
        }
        return false;
    }

    public abstract void decodeChunk(byte[] input, int offset, int length, CodecState state);

    public byte[] decode(byte[] data) {
        if (data == null || data.length == 0) {
            return data;
        }
        CodecState state = new CodecState();
        decodeChunk(data, 0, data.length, state);
        // A second call with length -1 comes after the whole input, and only then is the result
        // read out.
        decodeChunk(data, 0, -1, state);
        byte[] result = new byte[state.pos];
        readFromBuffer(result, 0, result.length, state);
        return result;
    }

    public abstract void encodeChunk(byte[] input, int offset, int length, CodecState state);

    public byte[] encode(byte[] data) {
        return (data == null || data.length == 0) ? data : encodeRange(data, 0, data.length);
    }

    public byte[] encodeRange(byte[] data, int offset, int length) {
        if (data == null || data.length == 0) {
            return data;
        }
        CodecState state = new CodecState();
        encodeChunk(data, offset, length, state);
        encodeChunk(data, offset, -1, state);
        byte[] result = new byte[state.pos - state.readPos];
        readFromBuffer(result, 0, result.length, state);
        return result;
    }

    public byte[] ensureCapacity(int size, CodecState state) {
        byte[] buffer = state.buffer;
        return (buffer == null || buffer.length < state.pos + size) ? growBuffer(state) : buffer;
    }

    public int getDefaultBufferSize() {
        return 8192;
    }

    public long getEncodedLength(byte[] data) {
        // Rounds up to whole blocks, then adds one separator per started line. For example, 10
        // bytes with blocks of 3 in and 4 out give 4 blocks and 16 bytes, and a line length of 76
        // adds one separator.
        long blocks = (data.length + this.unencodedBlockSize - 1) / this.unencodedBlockSize;
        int blockSize = this.encodedBlockSize;
        long length = blocks * blockSize;
        int lineLength = this.lineLength;
        return lineLength > 0 ? length + (((lineLength + length) - 1) / lineLength) * this.chunkSeparatorLength : length;
    }

    public abstract boolean isInAlphabet(byte value);

    public int readFromBuffer(byte[] target, int offset, int length, CodecState state) {
        byte[] buffer = state.buffer;
        if (buffer == null) {
            // With no buffer, -1 reports that the end of the data was reached and 0 means nothing
            // is ready yet.
            return state.eof ? -1 : 0;
        }
        int count = Math.min(available(state), length);
        System.arraycopy(state.buffer, state.readPos, target, offset, count);
        int readPos = state.readPos + count;
        state.readPos = readPos;
        if (readPos >= state.pos) {
            // Once everything is read the buffer is dropped, so the next growBuffer starts a fresh
            // one with both positions reset.
            state.buffer = null;
        }
        return count;
    }

    public PaddedBlockCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int chunkSeparatorLength, byte pad) {
        this.defaultPad = 61;
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Line breaking is off (0) unless both lengths are positive. Otherwise the length is
        // rounded down to whole encoded blocks; for example, 75 with blocks of 4 becomes 72.
        this.lineLength = (lineLength <= 0 || chunkSeparatorLength <= 0) ? 0 : (lineLength / encodedBlockSize) * encodedBlockSize;
        this.chunkSeparatorLength = chunkSeparatorLength;
        this.pad = pad;
    }

    public final byte[] growBuffer(CodecState state) {
        byte[] buffer = state.buffer;
        if (buffer == null) {
            state.buffer = new byte[getDefaultBufferSize()];
            state.pos = 0;
            state.readPos = 0;
        } else {
            // Doubles the buffer once and keeps pos and readPos, so existing content stays at the
            // same offsets.
            byte[] grown = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, grown, 0, buffer.length);
            state.buffer = grown;
        }
        return state.buffer;
    }
}
