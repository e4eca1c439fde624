/*
 * Packs a start and end index into one Long, start in the high 32 bits and end in the low 32,
 * wrapped by PackedTextRange.of.
 */
package unnamed

object TextRange {
    fun collapsed(index: Int): Long {
        return create(index, index);
    }

    fun create(start: Int, end: Int): Long {
        return PackedTextRange.of(pack(start, end));
    }

    fun coerceIn(range: Long, minimumValue: Int, maximumValue: Int): Long {
        val start: Int = PackedTextRange.start(range).coerceIn(minimumValue, maximumValue);
        val end: Int = PackedTextRange.end(range).coerceIn(minimumValue, maximumValue);

        // Returns the original range when neither end moved; start 5, end 2 coerced to 0..3 gives
        // a new range of 3 to 2, with end before start.
        return if (start == PackedTextRange.start(range) && end == PackedTextRange.end(range)) {
            range;
        } else {
            create(start, end);
        }
    }

    fun pack(start: Int, end: Int): Long {
        val errorMessage: String;
        if (start < 0) {
            errorMessage = "start cannot be negative. [start: " + start + ", end: " + end + "]";
            throw IllegalArgumentException(errorMessage.toString())
        } else if (end < 0) {
            errorMessage = "end cannot be negative. [start: " + start + ", end: " + end + "]";
            throw IllegalArgumentException(errorMessage.toString())
        }

        // The mask stops end from sign-extending into start's bits; pack(1, 2) is
        // 0x0000000100000002.
        return (start.toLong() shl 32) or (0xFFFFFFFFL and end.toLong());
    }
}
