package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A collection of utilities for working with {@link InputStream}s and {@link OutputStream}s.
 */
public class StreamUtils {

    /**
     * Every read reports end of stream (-1), even for a zero-length request, so copying from this
     * writes nothing.
     */
    public static final InputStream EMPTY_INPUT = new InputStream() {
        @Override
        public int read() {
            return -1;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            return -1;
        }

        @Override
        public int read(byte[] buffer) {
            return -1;
        }
    };

    /**
     * Discards every byte and never throws.
     */
    public static final OutputStream EMPTY_OUTPUT = new OutputStream() {
        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) {
            // Do nothing.
        }

        @Override
        public void write(byte[] buffer) {
            // Do nothing.
        }

        @Override
        public void write(int oneByte) {
            // Do nothing.
        }
    };


    public interface IoMarker {
    }

    /**
     * Unlike closeQuietly, there is no null check, so a null stream throws NullPointerException.
     * Only IOException is swallowed.
     */
    public static void closeStreamQuietly(final InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            //ignore
        }
    }

    /**
     * Closes wrapped {@code Closeable}, ignoring any errors.
     */
    public static void closeQuietly(final Closeable closable) {
        // A null argument does nothing.
        if (closable != null) {
            try {
                closable.close();
            } catch (IOException e) {
                //ignore
            }
        }
    }

    /**
     * Copy bytes from an input stream to an output stream.
     *
     * @param in        stream to read from
     * @param out       stream to write to
     * @param tmpBuffer buffer used to communicate between streams
     */
    public static void copy(InputStream in, OutputStream out, byte[] tmpBuffer) throws ReadFailure, WriteFailure {
        // Loops until read returns -1. A read of 0 bytes writes nothing and reads again, so
        // tmpBuffer must not be empty. Neither stream is closed here.
        int read;
        while (true) {
            try {
                read = in.read(tmpBuffer);
            } catch (IOException ex) {
                // The read and write sides are wrapped in different types so callers can tell
                // which stream failed.
                throw new ReadFailure(ex);
            }
            if (read == -1) {
                break;
            }
            try {
                out.write(tmpBuffer, 0, read);
            } catch (IOException ex) {
                throw new WriteFailure(ex);
            }
        }
    }

    /**
     * Reads the whole input stream.
     *
     * @param input         input stream to read
     * @param byteLimit     must be non-negative; the amount read is not limited by it
     * @param bufferForCopy buffer used to temporary pass data
     * @return byte array with the data
     */
    public static byte[] readBytes(InputStream input, int byteLimit, byte[] bufferForCopy) throws IOException {
        if (byteLimit < 0) {
            throw new RuntimeException("'byteLimit' must be non-negative: " + byteLimit);
        }
        // The whole stream is held in memory, with no cap from byteLimit.
        final ByteArrayOutputStream collected = new ByteArrayOutputStream();
        copy(input, collected, bufferForCopy);
        return collected.toByteArray();
    }

    /**
     * Reads the whole input stream.
     *
     * @param input     input stream to read
     * @param byteLimit must be non-negative; the amount read is not limited by it
     * @return byte array with the data
     */
    public static byte[] readBytes(InputStream input, int byteLimit) throws IOException {
        // Allocates a fresh 16 * 1024 = 16384-byte copy buffer on every call.
        return readBytes(input, byteLimit, new byte[16 * 1024]);
    }

    /**
     * Parent type of the failures raised by
     * {@link StreamUtils#copy(InputStream, OutputStream, byte[])} to tell whether it was
     * the {@link ReadFailure read} or the {@link WriteFailure write} half that failed.
     */
    public static abstract class CopyException extends IOException {

        public CopyException(IOException ioe) {
            super(ioe);
        }

        /**
         * Returns the wrapped failure, which is always an {@link IOException}.
         */
        @Override
        public IOException getCause() {
            // The cast holds because the only constructor takes an IOException.
            return (IOException) super.getCause();
        }

        /**
         * Returns the wrapped cause's detail message, or the empty string if none is specified.
         */
        @Override
        public String getMessage() {
            final String causeMessage = super.getCause().getMessage();
            return causeMessage == null ? "" : causeMessage;
        }
    }

    /**
     * Thrown by
     * {@link StreamUtils#copy(InputStream, OutputStream, byte[])} to indicate that the copy-<i>read</i> half failed.
     */
    public static final class ReadFailure extends CopyException {

        public ReadFailure(IOException ioe) {
            super(ioe);
        }
    }

    /**
     * Thrown by
     * {@link StreamUtils#copy(InputStream, OutputStream, byte[])} to indicate that the copy-<i>write</i> half failed.
     */
    public static final class WriteFailure extends CopyException {

        public WriteFailure(IOException ioe) {
            super(ioe);
        }
    }
}
