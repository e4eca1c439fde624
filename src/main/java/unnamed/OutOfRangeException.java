package unnamed;

import java.io.IOException;

/** A read of length bytes at index that falls outside a buffer of dataLength bytes. */
public class OutOfRangeException extends IOException {

    public OutOfRangeException(int index, int length, long dataLength) {
        super(index < 0 ? String.format("Attempt to read from buffer using a negative index (%d)", index)
                : length < 0 ? String.format("Number of requested bytes cannot be negative (%d)", length)
                : String.format("Attempt to read from beyond end of underlying data source (requested index: %d, requested count: %d, max index: %d)",
                        index, length, dataLength - 1));
    }
}
