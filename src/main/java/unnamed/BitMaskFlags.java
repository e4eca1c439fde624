/*
 * Exposes a fixed flag mask, 5888 = 256 + 512 + 1024 + 4096, with one query per bit of it, each
 * passing that bit to the inherited hasFlag.
 */
package unnamed;

public final class BitMaskFlags extends FlagSet {

    @Override
    public int getFlags() {
        return 5888;
    }

    public boolean isBit8() {
        return hasFlag(256);
    }

    public boolean isBit10() {
        return hasFlag(1024);
    }

    public boolean isBit9() {
        return hasFlag(512);
    }

    public boolean isBit12() {
        return hasFlag(1 << 12);
    }
}
