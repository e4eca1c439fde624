/*
 * Static helpers that forward to the two overloads of ro.a, passing 0 as the last argument.
 * readData passes input, length and allowEndOfInput and returns the int result. writeData passes
 * data and length.
 */
package unnamed;

import com.applovin.impl.ma;
import com.applovin.impl.n8;
import com.applovin.impl.ro;

import java.io.EOFException;
import java.io.InterruptedIOException;

public final class MediaExtractorUtil {
    public static int readData(ro output, com.applovin.impl.e5 input, int length, boolean allowEndOfInput) throws com.applovin.impl.b1.a,
            com.applovin.impl.hi.a, ma.c, n8.b, com.applovin.impl.op.a, com.applovin.impl.q4.b, EOFException,
            InterruptedIOException {
        return output.a(input, length, allowEndOfInput, 0);
    }

    public static void writeData(ro output, com.applovin.impl.yg data, int length) {
        output.a(data, length, 0);
    }
}
