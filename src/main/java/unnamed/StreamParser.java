/*
 * Runs PsdParser over a stream read sequentially and returns the SegmentSink it filled.
 */
package unnamed;

import java.io.InputStream;

public class StreamParser {
	public static SegmentSink parse(InputStream stream)
	{
		SegmentSink sink = new SegmentSink();
		new PsdParser().parse(
				new SequentialStreamReader(stream),
				sink);
		return sink;
	}
}
