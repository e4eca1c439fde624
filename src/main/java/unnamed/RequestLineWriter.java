/*
 * HttpCore message writer for requests. The line formatter writes the request line into the
 * inherited lineBuf, which is then written as one line to the session output buffer;
 * AbstractMessageWriter writes the headers and the closing blank line.
 */
package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.impl.io.AbstractMessageWriter;
import org.apache.http.io.SessionOutputBuffer;
import org.apache.http.message.LineFormatter;
import org.apache.http.params.HttpParams;

import java.io.IOException;

@Deprecated
public class RequestLineWriter extends AbstractMessageWriter<HttpRequest> {

	public RequestLineWriter(final SessionOutputBuffer lineWriter, final LineFormatter formatter,
			final HttpParams params) {
		super(lineWriter, formatter, params);
	}

	@Override
	public void writeHeadLine(final HttpRequest request) throws IOException {
		lineFormatter.formatRequestLine(lineBuf, request.getRequestLine());
		sessionBuffer.writeLine(lineBuf);
	}

}
