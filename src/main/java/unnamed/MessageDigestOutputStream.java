package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Simple helper to compute digest while writing data into the stream.
 */
public class MessageDigestOutputStream extends OutputStream {
	public final MessageDigest messageDigest;
	public boolean closed;
	public byte[] digest;

	/**
	 * Constructs new stream.
	 * @param digest digest to be used; it is reset here.
	 */
	public MessageDigestOutputStream(MessageDigest digest) {
		// The digest object is used directly and reset here, so any data fed to it earlier is
		// discarded.
		messageDigest = digest;
		messageDigest.reset();
	}
	
	/**
	 * Null until the stream is closed.
	 */
	public byte[] getDigest() {
		return digest;
	}

	@Override
	public void close() throws IOException {
		// A repeated close keeps the first result. Calling digest() again would return the hash of
		// empty input.
		if (closed) {
			return;
		}
		closed = true;
		digest = messageDigest.digest();
		super.close();
	}

	@Override
	public void write(int c) throws IOException {
		// Writes after close would be lost from the computed digest, so they fail instead.
		if (closed) {
			throw new IOException("Stream has been already closed");
		}
		messageDigest.update((byte)c);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		if (closed) {
			throw new IOException("Stream has been already closed");
		}
		messageDigest.update(buffer, offset, count);		
	}
	
	

}
