/*
 * Two singleton states with integer values: Disabled is 0 and Enabled is a mask computed once from
 * FlagValues.BITS. toString gives the simple class name.
 */
package unnamed;

public abstract class FlagState {


    public abstract int getValue();

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    public static final class Disabled extends FlagState {
        public static final Disabled INSTANCE = new Disabled();

        @Override
        public int getValue() {
            return 0;
        }
    }

    public static final class Enabled extends FlagState {
        public static final Enabled INSTANCE = new Enabled();

        static {
            FlagValues.Bits bits = FlagValues.BITS;
            // Keeps the enabled bits that are neither disabled nor reserved; enabled 0b1110,
            // disabled 0b0010 and reserved 0b1000 give 0b0100.
            mask = (bits.getEnabledMask() & ~(bits.getDisabledMask() | bits.getReservedMask()));
        }

        public static final int mask;

        @Override
        public int getValue() {
            return mask;
        }


    }


}
