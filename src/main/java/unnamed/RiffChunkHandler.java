package unnamed;

/** What RiffParser asks of the reader of one RIFF format as it walks the file's chunks. */
public interface RiffChunkHandler {

    /** Whether the file's four-letter format (such as "WEBP") is one this handler reads. */
    boolean acceptsFormat(String format);

    /** Whether the chunk's data is wanted; unwanted chunks are skipped unread. */
    boolean wantsChunk(String chunkId);

    void onChunk(String chunkId, byte[] data);
}
