/*
 * For each comment payload, adds a new JpegCommentDirectory to the sink and stores the bytes,
 * decoded with the platform default charset, as entry 0; ItemKey.COM is its only result.
 */
package unnamed;

import java.util.Collections;

public class CommentSegmentHandler implements UploadQueue
{
    @Override
    public void upload(Iterable<byte[]> bytes, SegmentSink segmentSink, ItemKey pk)
    {
        for(byte[] comment : bytes)
        {
            final Directory directory = new JpegCommentDirectory();

            segmentSink.addDirectory(directory);

            directory.setEntry(0,new String(comment));
        }
    }

    @Override
    public Iterable<ItemKey> getResults()
    {
        return Collections.singletonList(ItemKey.COM);
    }
}
