/*
 * MessageWriter decorator that passes every call to the wrapped writer and, when the wire logger
 * is enabled, also logs the same output. The write always happens first, so output whose write
 * throws is never logged.
 */
package unnamed;

import org.apache.http.io.HttpTransportMetrics;
import java.io.IOException;
import kotlin.text.Charsets;

@Deprecated
public class TeeOutputStream implements MessageWriter {

    public final MessageWriter writer;
    public final WireLogger wire;
    public final String charsetName;

    public TeeOutputStream(final MessageWriter outbuf, final WireLogger wire, final String charsetName) {
        super();
        this.writer = outbuf;
        this.wire = wire;
        // A null charset falls back to Charsets.US_ASCII. The name is only used to encode logged
        // text.
        this.charsetName = charsetName != null ? charsetName : Charsets.US_ASCII.name();
    }

    public HttpTransportMetrics getOutput() {
        return this.writer.getOutput();
    }

    public void flush() throws IOException {
        this.writer.flush();
    }

    public void write(final byte[] b, final int off, final int len) throws IOException {
        this.writer.write(b, off, len);
        if (this.wire.isLoggingEnabled()) {
            this.wire.logOutput(b, off, len);
        }
    }

    public void write(final int b) throws IOException {
        this.writer.write(b);
        if (this.wire.isLoggingEnabled()) {
            this.wire.logOutputByte(b);
        }
    }

    public void writeText(final String str) throws IOException {
        this.writer.writeText(str);
        if (this.wire.isLoggingEnabled()) {
            // Text is logged with a CRLF line end appended and encoded with charsetName; an
            // unknown charset name makes getBytes throw UnsupportedEncodingException after the
            // text has already been written.
            final String s = str + "\r\n";
            this.wire.logOutput(s.getBytes(this.charsetName));
        }
    }

    public void writeMessage(final ByteBuffer2 byteBuffer) throws IOException {
        this.writer.writeMessage(byteBuffer);
        if (this.wire.isLoggingEnabled()) {
            // The buffer bytes are decoded with the platform default charset and then re-encoded
            // with charsetName for logging.
            String s = new String(byteBuffer.bytes(), 0, byteBuffer.length());
            s += "\r\n";
            this.wire.logOutput(s.getBytes(this.charsetName));
        }
    }

}
