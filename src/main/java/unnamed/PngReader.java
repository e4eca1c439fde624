/*
 * Parses a PNG stream: it checks the signature, then reads length, type, data and CRC for each
 * chunk until IEND, and returns the chunks that pass an optional type filter. IHDR must come
 * first, and a kept chunk type that does not allow multiples may appear only once; either
 * violation throws HandledException.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PngReader {
    public static final byte[] PNG_SIGNATURE = new byte[]{(byte) -119, (byte) 80, (byte) 78, (byte) 71, (byte) 13, (byte) 10, (byte) 26, (byte) 10};

    public Iterable<ChunkRecord> readChunks(DataReader reader, Set<ChunkType> chunkFilter) throws HandledException, IOException {
        boolean sawIend = false;
        // PNG stores chunk lengths as big-endian integers.
        reader.setBigEndian(true);
        if (Arrays.equals(PNG_SIGNATURE, reader.readBytes(PNG_SIGNATURE.length))) {
            boolean sawIhdr = false;
            List<ChunkRecord> result = new ArrayList();
            Set<ChunkType> observedChunkTypes = new HashSet();
            while (!sawIend) {
                boolean keepChunk;
                int dataSize = reader.readInt();
                // A length with its high bit set reads as a negative int, so it is rejected
                // instead of being passed to readBytes.
                if (dataSize < 0) {
                    throw new HandledException("PNG chunk data length exceeds maximum");
                }
                ChunkType chunkType = new ChunkType(reader.readBytes(4));
                // A null filter keeps every chunk.
                if (chunkFilter == null || chunkFilter.contains(chunkType)) {
                    keepChunk = true;
                } else {
                    keepChunk = false;
                }
                // Data is read even for filtered-out chunks, so the reader advances to the next
                // chunk header.
                byte[] data = reader.readBytes(dataSize);
                // CRC
                reader.skip(4);
                // The duplicate check applies only to kept chunks, so a filtered-out chunk type
                // may repeat without error.
                if (!keepChunk || !observedChunkTypes.contains(chunkType) || chunkType.multiplesAllowed()) {
                    if (chunkType.equals(ChunkType.IHDR)) {
                        sawIhdr = true;
                    } else if (!sawIhdr) {
                        throw new HandledException(String.format("First chunk should be '%s', but '%s' was observed", new Object[]{ChunkType.IHDR, chunkType}));
                    }
                    if (chunkType.equals(ChunkType.IEND)) {
                        sawIend = true;
                    }
                    if (keepChunk) {
                        result.add(new ChunkRecord(chunkType, data));
                    }
                    observedChunkTypes.add(chunkType);
                } else {
                    throw new HandledException(String.format("Observed multiple instances of PNG chunk '%s', for which multiples are not allowed", new Object[]{chunkType}));
                }
            }
            return result;
        }
        throw new HandledException("PNG signature mismatch");
    }
}
