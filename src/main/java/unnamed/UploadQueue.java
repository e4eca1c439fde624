/*
 * Accepts byte chunks for a SegmentSink under an ItemKey, and lists the ItemKey results.
 */
package unnamed;

public interface UploadQueue {
	void upload(Iterable<byte[]> chunks, SegmentSink sink, ItemKey result);

	Iterable<ItemKey> getResults();
}
