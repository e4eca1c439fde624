package unnamed;

/**
 * A fixed set of bit flags; subclasses give the bits and callers test single flags.
 */
public abstract class FlagSet {
    public abstract int getFlags();

    /**
     * True when every bit of flag is set.
     */
    public final boolean hasFlag(int flag) {
        return (getFlags() & flag) == flag;
    }
}
