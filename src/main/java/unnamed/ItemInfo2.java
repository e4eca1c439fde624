package unnamed;

/**
 * A version made of numbers: major, minor, patch and any further ones; a missing number is -1.
 */
public abstract class ItemInfo2 {
    public final int[] numbers;
    public final int major;
    public final int minor;
    public final int patch;

    public ItemInfo2(int... numbers) {
        this.numbers = numbers;
        this.major = numbers.length > 0 ? numbers[0] : -1;
        this.minor = numbers.length > 1 ? numbers[1] : -1;
        this.patch = numbers.length > 2 ? numbers[2] : -1;
    }

    public final int getMajor() {
        return this.major;
    }

    public final int getMinor() {
        return this.minor;
    }

    /** True when this version has other's major and is not below it. */
    public final boolean isCompatibleWith(ItemInfo2 other) {
        if (this.major != other.major) {
            return false;
        }
        if (this.minor != other.minor) {
            return this.minor > other.minor;
        }
        return this.patch >= other.patch;
    }
}
