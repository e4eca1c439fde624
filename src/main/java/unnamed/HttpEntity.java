package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An entity that can be sent or received with an HTTP message.
 */
public interface HttpEntity {

	boolean isRepeatable();
	boolean isChunked();

	long getContentLength();

	RecordId getContentType();

	RecordId getContentEncoding();

	/**
	 * May throw UnsupportedOperationException when this entity cannot supply its content as a
	 * stream.
	 */
	InputStream getContent() throws IOException, UnsupportedOperationException;

	void writeTo(OutputStream outstream) throws IOException;

	boolean isStreaming();

}
