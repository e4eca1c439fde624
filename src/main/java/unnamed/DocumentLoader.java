/*
 * Reads a RIFF stream synchronously: RiffParser walks it through DocumentInput, DocumentHandler
 * fills a SegmentSink, and that sink is returned once parsing ends.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class DocumentLoader {
	public static SegmentSink parse(InputStream input) throws IOException, ErrorMessageException {
		final SegmentSink sink = new SegmentSink();
		final DocumentInput in = new DocumentInput(input);
		final DocumentHandler handler = new DocumentHandler(sink);
		new RiffParser().parseRiff(in, handler);
		return sink;
	}
}
