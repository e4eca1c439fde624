/*
 * Parses a little-endian RIFF stream: checks the RIFF tag, lets the callback accept the form type,
 * then hands each wanted chunk's bytes to the callback and skips the rest.
 */
package unnamed;

import java.io.IOException;

public class RiffParser {

    public void parseRiff(DataReader reader, RiffChunkHandler callback) throws ErrorMessageException, IOException {
        reader.setBigEndian(false);

        int bytesRemaining;

        String id = reader.readString(4);

        if (!id.equals("RIFF")) {
            throw new ErrorMessageException("Invalid RIFF header: " + id);
        }

        int riffChunkSize = reader.readInt();

        String format = reader.readString(4);

        // The declared size covers the 4-byte form type just read; a size of 100 leaves 96 bytes
        // for chunks.
        bytesRemaining = riffChunkSize - 4;

        if (!callback.acceptsFormat(format)) {
            return;
        }

        // Each chunk uses 8 header bytes, its data and an odd-size pad byte.
        while (bytesRemaining != 0) {
            String chunkId = reader.readString(4);

            int chunkSize = reader.readInt();

            bytesRemaining -= 8;

            // Rejects a chunk larger than what the declared size has left.
            if (chunkSize < 0 || bytesRemaining < chunkSize) {
                 throw new ErrorMessageException("Invalid RIFF chunk size");
            }

            if (callback.wantsChunk(chunkId)) {

                callback.onChunk(chunkId, reader.readBytes(chunkSize));
            } else {
                 reader.skip(chunkSize);
            }

            bytesRemaining -= chunkSize;

            // Padding byte if the data chunk was odd-length. Note that this value
            // is not copied into the outputted byte array.
            if (chunkSize % 2 == 1) {
                reader.readByte();
                bytesRemaining--;
            }
        }
    }
}
