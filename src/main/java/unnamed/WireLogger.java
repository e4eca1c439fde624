package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.apache.http.util.Args;

/**
 * Logs inbound and outbound content line by line, each line prefixed with the tag
 * and a direction marker.
 */
public class WireLogger {

    public final Logger6 logger;
    public final String tag;

    /**
     * Constructs a new instance with the given logger and tag.
     *
     * @param logger This is the logger to be used for logging the message
     * @param tag the tag to be prepended for all the messages
     *
     */
    public WireLogger(final Logger6 logger, final String tag) {
        this.logger = logger;
        this.tag = tag;
    }

    /**
     * Constructs a new instance with the given logger and an empty tag.
     *
     * @param logger This is the logger to be used for logging the message
     *
     */
    public WireLogger(final Logger6 logger) {
        this(logger,"");
    }


    /**
     * Checks if logging is enabled.
     *
     * @return {@code true} if the logger is enabled at the {@code DEBUG} level.
     */
    public boolean isLoggingEnabled(){
        return this.logger.isDebugEnabled();
    }


    /**
     * Logs the inbound byte to wire with '<<' prefix.
     *
     * @param b the byte to log; only the low 8 bits are used
     */
    public void logInputByte(final int b) throws IOException {
        // Only the low byte is kept, so for example 0x1FF is logged as 0xff.
        logInput(new byte[] {(byte)b});
    }

    /**
     * Logs the inbound content as a String to wire with '<<' prefix.
     *
     * @param s to log as {String}
     */
    public void logInput(final String s) throws IOException {
        Args.notNull(s, "Input");
        // getBytes uses the platform default charset, so the logged bytes for non-ASCII text
        // depend on it.
        logInput(s.getBytes());
    }

    /**
     * Logs the inbound content as byte array to wire with '<<' prefix.
     *
     * @param b byte array
     */
    public void logInput(final byte[] b) throws IOException {
        Args.notNull(b, "Input");
        logStream("<< ", new ByteArrayInputStream(b));
    }

    /**
     * Logs the inbound content as byte array with user defined offset and count
     * to the wire with '<<' prefix.
     *
     * @param b The byte array
     * @param offset start offset of the values to be logged
     * @param len number of bytes to be logged
     */
    public void logInput(final byte[] b, int offset, int len) throws IOException {
        Args.notNull(b, "Input");
        // A len that runs past the end of the array is cut off at the array end by
        // ByteArrayInputStream.
        logStream("<< ", new ByteArrayInputStream(b, offset, len));
    }

    /**
     * Logs the outbound byte to wire with '>>' prefix.
     *
     * @param b the byte to log; only the low 8 bits are used
     */
    public void logOutputByte(final int b) throws IOException {
        logOutput(new byte[] {(byte)b});
    }

    /**
     * Logs the outbound content as String to wire with '>>' prefix.
     *
     * @param s the content to log
     */
    public void logOutput(final String s) throws IOException {
        Args.notNull(s, "Output");
        logOutput(s.getBytes());
    }

    /**
     * Logs the outbound content as byte array to wire with '>>' prefix.
     *
     * @param b This is the binary content.
     */
    public void logOutput(final byte[] b) throws IOException {
        Args.notNull(b, "Output");
        logStream(">> ", new ByteArrayInputStream(b));
    }

    /**
     * Logs the outbound content as byte array with user defined offset and count
     * to the wire with '>>' prefix.
     *
     * @param b The byte array
     * @param offset start offset of the values to be logged
     * @param len number of bytes to be logged
     */
    public void logOutput(final byte[] b, int offset, int len) throws IOException {
        Args.notNull(b, "Output");
        logStream(">> ", new ByteArrayInputStream(b, offset, len));
    }

    /**
     * read returns 0 to 255 or -1. Only LF ends a line; CR is shown as [\r]. Bytes below 32 or
     * above 127 appear in hex, so 0x1b becomes [0x1b], while 127 itself is appended as a char.
     */
    public final void logStream(final String prefix, final InputStream instream) throws IOException {
        final StringBuilder buffer = new StringBuilder();
        for (;;) {
            final int ch = instream.read();

            if (ch ==-1) {
                break;
            } else if (ch == 13) {
                buffer.append("[\\r]");
            } else if (ch == 10) {
                // For example, the input "ab\r\n" logs the tag, a space, then << "ab[\r][\n]".
                buffer.append("[\\n]\"");
                buffer.insert(0, "\"");
                buffer.insert(0, prefix);
                // The tag and a space start every line, so an empty tag still leaves a leading
                // space.
                this.logger.debug(tag + " " + buffer.toString());
                buffer.setLength(0);
            } else if ((ch < 32) || (ch > 127)) {
                buffer.append("[0x");
                buffer.append(Integer.toHexString(ch));
                buffer.append("]");
            } else {
                buffer.append((char) ch);
            }
        }
        // Bytes after the last LF are logged as a final line; empty input logs nothing.
        if (buffer.length() > 0) {
            buffer.append('\"');
            buffer.insert(0, '\"');
            buffer.insert(0, prefix);
            this.logger.debug(tag + " " + buffer.toString());
        }
    }
}
