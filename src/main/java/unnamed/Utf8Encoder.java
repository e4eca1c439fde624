/*
 * Encodes a String to UTF-8 bytes, writing into the segments of a reused ByteArrayBuilder and
 * joining them at the end. getInstance gives each thread its own encoder behind a SoftReference,
 * so the builder is reused until the collector clears that reference. encode writes one byte per
 * ASCII char, two or three per other BMP char, and four per surrogate pair, which toCodePoint
 * combines; an unpaired surrogate ends in an IllegalArgumentException.
 */
package unnamed;

import java.lang.ref.SoftReference;
import com.fasterxml.jackson.core.util.ByteArrayBuilder;
import com.fasterxml.jackson.core.io.CharTypes;

public final class Utf8Encoder
{
    public final static char[] HEX_DIGITS = CharTypes.copyHexChars();
    public final static byte[] ESCAPE_BYTES = CharTypes.copyHexBytes();
    
    public final static ThreadLocal<SoftReference<Utf8Encoder>> CACHE = new ThreadLocal<>();

    public final char[] escapeBuffer = new char[6];
    
    public ByteArrayBuilder byteBuffer;

    public final static int toCodePoint(int high, int low) {
        // The second char must be a low surrogate, 56320 to 57343.
        if ((low < 56320) || (low > 57343)) {
            throw new IllegalArgumentException("Broken surrogate pair: first char 0x" + Integer.toHexString(high) + ", second 0x" + Integer.toHexString(low) + "; illegal combination");
        }
        // Minus binds tighter than shift, so this is 65536 + ((high − 55296) << 10) + (low −
        // 56320). For 55357 and 56832 it gives 61 << 10 = 62464, plus 65536, plus 512, which is
        // 128512.
        return (65536 + (high - 55296 << 10)) + (low - 56320);
    }

    public final static void throwIllegalChar(int ch) {
        throw new IllegalArgumentException(Utf8Errors.describe(ch));
    }

    {
        // Fixed parts of a six-char escape are set here: a backslash at 0 and zeros at 2 and 3;
        // positions 1, 4 and 5 are not set here.
        escapeBuffer[0] = '\\';
        escapeBuffer[2] = '0';
        escapeBuffer[3] = '0';
    }

    public Utf8Encoder() {}

    public final static Utf8Encoder getInstance()
    {
        ThreadLocal<SoftReference<Utf8Encoder>> threadLocal = CACHE;
        
        SoftReference<Utf8Encoder> sRef = threadLocal.get();
        // The reference is null on a thread's first call and may later be cleared by the
        // collector; either way a fresh encoder is made and cached.
        Utf8Encoder enc = (sRef == null) ? null : sRef.get();
        
        if (enc == null)
        {
            enc = new Utf8Encoder();
            threadLocal.set(new SoftReference<Utf8Encoder>(enc));
        }
        
        return enc;
    }

    /**
     * Before every byte write, a full segment is replaced via byteBuffer.finishCurrentSegment() and outPtr restarts
     * at 0. Empty input writes nothing and passes 0 to o.
     */
    public final byte[] encode(String input) {
        ByteArrayBuilder byteBuffer = this.byteBuffer;
        // The builder is created on first use and kept, so later calls on this encoder reuse its
        // segments.
        if (byteBuffer == null) {
            byteBuffer = new ByteArrayBuilder(null);
            this.byteBuffer = byteBuffer;
        }

        int ptr;
        int ch;
        int len = input.length();

        byte[] outBuf = byteBuffer.resetAndGetFirstSegment();
        int outPtr = 0;
        int outBufLast = outBuf.length;
        int ptr2 = 0;
        outer:
        while (ptr2 < len) {
            ptr = ptr2 + 1;
            char c = input.charAt(ptr2);
            // The inner loop copies a run of ASCII chars without returning to the outer loop. When
            // it reaches a non-ASCII char, it loops again with c already read and ptr past it.
            while (true) {
                if (c > 127) {
                    if (outPtr >= outBufLast) {
                        outBuf = byteBuffer.finishCurrentSegment();
                        outBufLast = outBuf.length;
                        outPtr = 0;
                    }
                    if (c < 2048) {
                        // Two-byte form 110xxxxx 10xxxxxx; the shared tail below writes the second
                        // byte. For 233: 233 >> 6 = 3 gives 195, and 233 & 63 = 41 gives 169.
                        outBuf[outPtr] = (byte) ((c >> 6) | 192);
                        outPtr++;
                        ch = c;
                        ptr2 = ptr;
                    } else {
                        if (c >= 55296 && c <= 57343) {
                            // A low surrogate with no high surrogate before it is rejected.
                            if (c > 56319) {
                                throwIllegalChar(c);
                            }
                            if (ptr >= len) {
                                throwIllegalChar(c);
                            }
                            ptr2 = ptr + 1;
                            ch = toCodePoint(c, input.charAt(ptr));
                            if (ch > 1114111) {
                                throwIllegalChar(ch);
                            }
                            int outPtr2 = outPtr + 1;
                            // Four-byte form: this lead byte holds bits 18–20, the next two bytes
                            // hold bits 12–17 and 6–11, and the shared tail holds the low six
                            // bits.
                            outBuf[outPtr] = (byte) ((ch >> 18) | 240);
                            if (outPtr2 >= outBufLast) {
                                outBuf = byteBuffer.finishCurrentSegment();
                                outBufLast = outBuf.length;
                                outPtr2 = 0;
                            }
                            int outPtr3 = outPtr2 + 1;
                            outBuf[outPtr2] = (byte) (((ch >> 12) & 63) | 128);
                            if (outPtr3 >= outBufLast) {
                                outBuf = byteBuffer.finishCurrentSegment();
                                outBufLast = outBuf.length;
                                outPtr3 = 0;
                            }
                            outPtr = outPtr3 + 1;
                            outBuf[outPtr3] = (byte) (((ch >> 6) & 63) | 128);
                        } else {
                            int outPtr4 = outPtr + 1;
                            // Three-byte form. For 8364: 8364 >> 12 = 2 gives 226, (8364 >> 6) &
                            // 63 = 2 gives 130, and the tail's 8364 & 63 = 44 gives 172.
                            outBuf[outPtr] = (byte) ((c >> 12) | 224);
                            if (outPtr4 >= outBufLast) {
                                outBuf = byteBuffer.finishCurrentSegment();
                                outBufLast = outBuf.length;
                                outPtr4 = 0;
                            }
                            int outPtr5 = outPtr4 + 1;
                            outBuf[outPtr4] = (byte) (((c >> 6) & 63) | 128);
                            ch = c;
                            outPtr = outPtr5;
                            ptr2 = ptr;
                        }
                    }
                    if (outPtr >= outBufLast) {
                        outBuf = byteBuffer.finishCurrentSegment();
                        outBufLast = outBuf.length;
                        outPtr = 0;
                    }
                    int outPtr6 = outPtr + 1;
                    // Shared last byte of the two-, three- and four-byte forms: the low six bits
                    // under the 10 prefix.
                    outBuf[outPtr] = (byte) ((ch & 63) | 128);
                    outPtr = outPtr6;
                    continue outer;
                } else {
                    if (outPtr >= outBufLast) {
                        outBuf = byteBuffer.finishCurrentSegment();
                        outBufLast = outBuf.length;
                        outPtr = 0;
                    }
                    int outPtr7 = outPtr + 1;
                    outBuf[outPtr] = (byte) c;
                    // At the end of input the ASCII run stops, and the break that follows the
                    // inner loop then leaves the outer loop too.
                    if (ptr >= len) {
                        outPtr = outPtr7;
                        break;
                    } else {
                        c = input.charAt(ptr);
                        ptr2 = ptr + 1;
                        outPtr = outPtr7;
                        ptr = ptr2;
                    }
                }
            }
            break;
        }
        // Joins the finished segments with the first outPtr bytes of the current segment into one
        // array.
        return this.byteBuffer.completeAndCoalesce(outPtr);
    }
}
