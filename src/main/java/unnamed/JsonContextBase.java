package unnamed;

/**
 * A level of nesting in a JSON document as a writer tracks it: its type (0 root, 1 array,
 * 2 object) and the index of the last value written at it (-1 before the first).
 */
public abstract class JsonContextBase {
    public int type;
    public int index;

    /** The index of the current value at this level, 0 before any value is written. */
    public final int getIndex() {
        return index < 0 ? 0 : index;
    }
}
