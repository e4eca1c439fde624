package unnamed;

/**
 * The part of a buffer that a parser has still to read: from the current position up to the
 * upper bound. Parsers move the position on as they consume chars.
 */
public final class TextRange2 {
    public final int lowerBound;
    public final int upperBound;
    public int pos;

    public TextRange2(int lowerBound, int upperBound) {
        if (lowerBound < 0) {
            throw new IndexOutOfBoundsException("Lower bound cannot be negative");
        }
        if (lowerBound > upperBound) {
            throw new IndexOutOfBoundsException("Lower bound cannot be greater then upper bound");
        }
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.pos = lowerBound;
    }

    public int getPos() {
        return pos;
    }

    public int getStart() {
        return pos;
    }

    public int b() {
        return pos;
    }

    public int getEnd() {
        return upperBound;
    }

    /** Moves the position, which must stay within the bounds. */
    public void moveTo(int pos) {
        if (pos < lowerBound) {
            throw new IndexOutOfBoundsException("pos: " + pos + " < lowerBound: " + lowerBound);
        }
        if (pos > upperBound) {
            throw new IndexOutOfBoundsException("pos: " + pos + " > upperBound: " + upperBound);
        }
        this.pos = pos;
    }

    public void d(int pos) {
        moveTo(pos);
    }

    public boolean atEnd() {
        return pos >= upperBound;
    }

    public boolean a() {
        return atEnd();
    }
}
