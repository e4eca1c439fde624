package unnamed;

/**
 * The masks that FlagState.Enabled combines: the bits of the app's flag set are the enabled ones,
 * and none is disabled or reserved.
 */
public final class FlagValues {
    public static final Bits BITS = new Bits(new BitMaskFlags().getFlags(), 0, 0);

    public static final class Bits {
        public final int enabledMask;
        public final int disabledMask;
        public final int reservedMask;

        public Bits(int enabledMask, int disabledMask, int reservedMask) {
            this.enabledMask = enabledMask;
            this.disabledMask = disabledMask;
            this.reservedMask = reservedMask;
        }

        public int getEnabledMask() {
            return enabledMask;
        }

        public int getDisabledMask() {
            return disabledMask;
        }

        public int getReservedMask() {
            return reservedMask;
        }
    }
}
