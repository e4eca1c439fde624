/*
 * Looks through APP0 payloads for ones that start with "JFXX" and adds a JfifDirectory2 for each,
 * storing the unsigned byte at offset 5 as entry 5.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;

public class JfifSegmentHandler implements UploadQueue
{
    @Override
    public void upload(Iterable<byte[]> bytes, SegmentSink segmentSink, ItemKey pk)
    {
        for(byte[] data : bytes)
        {
            // The length check keeps new String(data,0,4) from failing on payloads shorter than
            // four bytes.
            if(data.length >= 4 && "JFXX".equals(new String(data,0,4)))
                handleJfxx(new ByteArrayRandomAccess(data),segmentSink);
        }
    }

    @Override
    public Iterable<ItemKey> getResults()
    {
        return Collections.singletonList(ItemKey.APP0);
    }

    public void handleJfxx(BinaryReader reader, SegmentSink segmentSink)
    {
        final Directory directory = new JfifDirectory2();

        segmentSink.addDirectory(directory);

        // The directory is already in the sink, so if the read fails it stays there with the error
        // message attached.
        try
        {
            directory.setEntry(5, reader.getUInt8(5));
        }

        catch(IOException e)
        {
            directory.addError(e.getMessage());
        }
    }
}
