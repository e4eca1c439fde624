package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads JPEG segments from a stream and passes them to segment handlers, which fill a SegmentSink.
 */
public class StreamExtractor
{
	/**
	 * Used whenever null is passed as handlers; applyHandlers calls them in this list order.
	 */
	public static final Iterable<UploadQueue> DEFAULT_HANDLERS = Arrays.asList(
			new JpegHeaderSegmentHandler(),
			new CommentSegmentHandler(),
			new JfifExtensionSegmentHandler(),
			new JfifSegmentHandler(),
			new ExifSegmentParser(),
			new XmpSegmentHandler(),
			new IccSegmentHandler(),
			new PhotoshopSegmentHandler(),
			new DuckySegmentHandler(),
			new IptcSegmentHandler(),
			new AdobeSegmentReader());

	/**
	 * Processes an {@link InputStream} according to the supplied set of
	 * {@link UploadQueue} instances, populating the provided
	 * {@link SegmentSink}.
	 *
	 */
	public static void extract(SegmentSink sink,
			InputStream inputStream,
			Iterable<UploadQueue> segmentHandlers) throws ErrorWithMessage, IOException
	{
		// Only null selects the defaults; an empty iterable requests no segment types, so the sink
		// stays empty.
		if (segmentHandlers == null)
		{
			segmentHandlers = DEFAULT_HANDLERS;
		}

		// Determine which segment types we're looking for.
		Set<ItemKey> desiredSegmentTypes = new HashSet<ItemKey>();
		// The reader keeps only segment types some handler declares; a type declared by several
		// handlers is collected once.
		for (UploadQueue segmentHandler : segmentHandlers)
		{
			for (ItemKey segmentType : segmentHandler.getResults())
			{
				desiredSegmentTypes.add(segmentType);
			}
		}

		// Process the stream.
		ByteKeyedListMap segments = JpegSegmentReader.readSegments(new SequentialStreamReader(inputStream), desiredSegmentTypes);

		applyHandlers(sink, segmentHandlers, segments);
	}

	/**
	 * Each handler is called once per segment type it declares, whether or not that type was
	 * found.
	 */
	public static void applyHandlers(SegmentSink sink, Iterable<UploadQueue> segmentHandlers, ByteKeyedListMap segments)
	{
		// Pass each segment to the handlers.
		for (UploadQueue segmentHandler : segmentHandlers)
		{
			// Process all segments for this handler.
			for (ItemKey segmentType : segmentHandler.getResults())
			{
				segmentHandler.upload(segments.getItemsFor(segmentType), sink, segmentType);
			}
		}
	}

	/**
	 * Processes an {@link InputStream} according to the supplied set of
	 * {@link UploadQueue} instances.
	 * <p/>
	 * Uses the default {@link UploadQueue} implementations.
	 *
	 */
	public static SegmentSink parse(InputStream inputStream)
			throws ErrorWithMessage, IOException
	{
		return parseWithHandlers(inputStream, null);
	}

	/**
	 * Processes an {@link InputStream} according to the supplied set of
	 * {@link UploadQueue} instances.
	 *
	 * @param inputStream     the stream to read
	 * @param segmentHandlers determines which segments will be processed, by specifying which segment types have
	 *                        a {@link UploadQueue} registered. If <code>null</code> is specified,
	 *                        then the set of default handlers will be used.
	 */
	public static SegmentSink parseWithHandlers(InputStream inputStream, Iterable<UploadQueue> segmentHandlers)
			throws ErrorWithMessage, IOException
	{
		// A new sink each call, so results never mix between streams.
		final SegmentSink sink = new SegmentSink();
		extract(sink, inputStream, segmentHandlers);
		return sink;
	}
}
