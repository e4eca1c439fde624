/*
 * Int bit flags on top of a timestamp holder, copied along with the timestamp when the target is
 * also a FlaggedObject.
 */
package unnamed;

public abstract class FlaggedObject extends TimestampHolder {

    public int flags = 0;

    @Override
    public <T extends TimestampHolder> void copyTimestampTo(T object) {
        super.copyTimestampTo(object);

        if (object instanceof FlaggedObject) {
            ((FlaggedObject) object).flags = flags;
        }
    }

    public final int getFlags() {
        return flags;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * The int cast keeps only the low 32 bits of update.
     */
    public void addFlags(long update) {
        int newFlags = this.flags | (int) update;
        this.flags = newFlags;
    }

    public void setFlag(long flag, boolean enabled) {
        if (enabled) {
            this.flags = (int) (flag | this.flags);
        } else {
            // The complement clears just the given bits, e.g. flags 0b111 with flag 0b010 gives
            // 0b101.
            int newFlags = this.flags & (int) (~flag);
            setFlags(newFlags);
        }
    }
}
