/*
 * Records a position in some input: an optional source reference, character and byte offsets, and
 * line and column numbers, with -1 for any number that is unknown. UNKNOWN_LOCATION sets all four
 * numbers to -1. source is transient, so it is not serialized and is null in a deserialized copy.
 */
package unnamed;

import java.io.Serializable;

public class JsonLocation implements Serializable {

    public final static JsonLocation UNKNOWN_LOCATION = new JsonLocation(("N/A"), -1, -1, -1, -1);

    public final transient Object source;

    public final long charOffset;
    public final long byteOffset;
    public final int lineNr;
    public final int columnNr;

    /**
     * Sets charOffset to -1 for callers that only know the byte offset.
     */
    public JsonLocation(Object srcRef, long byteOffset, int lineNr, int columnNr) {
        this(srcRef, -1, byteOffset, lineNr, columnNr);
    }

    public JsonLocation(Object srcRef, long charOffset, long byteOffset, int lineNr, int columnNr) {
        this.source = srcRef;
        this.charOffset = charOffset;
        this.byteOffset = byteOffset;
        this.lineNr = lineNr;
        this.columnNr = columnNr;
    }

    public long getCharOffset() {
        return charOffset;
    }
    public int getColumnNr() {
        return columnNr;
    }
    public int getLineNr() {
        return lineNr;
    }
    public Object getSourceRef() {
        return source;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o == null)
            return false;
        if (!(o instanceof JsonLocation))
            return false;
        JsonLocation other = (JsonLocation)o;
        if (source == null) {
            if (other.source != null) return false;
        } else if (!source.equals(other.source)) return false;
        // Two locations are equal when their sources are both null or equal by equals, and their
        // line, column, byte offset and char offset all match.
        return ((lineNr == other.lineNr)
                && (columnNr == other.columnNr)
                && (byteOffset == other.byteOffset)
                && (getCharOffset() == other.getCharOffset()));
    }

    public int hashCode() {
        int hash = (source == null) ? 1 : source.hashCode();
        hash ^= lineNr;
        hash += columnNr;
        hash ^= (int)byteOffset;
        hash += (int)charOffset;
        return hash;
    }

    /**
     * Only the source, line and column are printed; the offsets are left out, and a null source
     * prints as UNKNOWN.
     */
    public String toString(){
        StringBuilder sb = new StringBuilder(80);
        sb.append("[Source: ");
        if (source == null) {
            sb.append("UNKNOWN");
        } else {
            sb.append(source.toString());
        }
        sb.append("; line: ").append(lineNr);
        sb.append(", column: ").append(columnNr);
        sb.append(']');
        return sb.toString();
    }
}
