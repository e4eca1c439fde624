package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a byte array in segments, so that an encoder can write into a plain array and ask for a
 * fresh one when it is full, without copying as it goes.
 */
public final class lp0 {
    private static final int INITIAL_BLOCK_SIZE = 500;
    private static final int MAX_BLOCK_SIZE = 1 << 17;

    private final List<byte[]> pastBlocks = new ArrayList<>();
    private int pastLength;
    private byte[] currentBlock;

    /**
     * The argument is a buffer pool to take blocks from; null means plain allocation.
     */
    public lp0(Object bufferPool) {
        currentBlock = new byte[INITIAL_BLOCK_SIZE];
    }

    /** Empties the builder and returns the first segment to write into. */
    public byte[] y() {
        pastBlocks.clear();
        pastLength = 0;
        return currentBlock;
    }

    /** Keeps the full current segment and returns a new, larger one to go on writing into. */
    public byte[] p() {
        pastLength += currentBlock.length;
        pastBlocks.add(currentBlock);
        int newSize = Math.min(MAX_BLOCK_SIZE, Math.max(pastLength >> 1, 1000));
        currentBlock = new byte[newSize];
        return currentBlock;
    }

    /**
     * Returns all bytes written: the kept segments, then the first lastBlockLength bytes of the
     * current one.
     */
    public byte[] o(int lastBlockLength) {
        byte[] result = new byte[pastLength + lastBlockLength];
        int offset = 0;
        for (byte[] block : pastBlocks) {
            System.arraycopy(block, 0, result, offset, block.length);
            offset += block.length;
        }
        System.arraycopy(currentBlock, 0, result, offset, lastBlockLength);
        return result;
    }
}
