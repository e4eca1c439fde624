package unnamed;

/** One chunk that PngReader kept: its type and its data bytes, without length and CRC. */
public class ChunkRecord {
    public final ChunkType type;
    public final byte[] data;

    public ChunkRecord(ChunkType type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
