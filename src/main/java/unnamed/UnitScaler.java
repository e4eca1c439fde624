/*
 * Picks a unit for a quantity by dividing by base (1024 unless given) until the value is small
 * enough, then returns the number with that unit as FormattedText2.
 */
package unnamed;

public class UnitScaler {
    public final double base;
    public final int[] units;

    public UnitScaler(int[] units) {
        this(1024.0d, units);
    }

    public FormattedText2 scale(long value) {
        double scaled = value;
        int i = 0;
        while (true) {
            // Stops at the first unit whose scaled value is below 1000, or at the last unit. With
            // base 1024, 1,500,000 becomes 1464.8 at index 1 and about 1.43 at index 2, where it
            // stops.
            if (!(scaled >= 1000.0d) || i + 1 >= this.units.length) {
                int unit = this.units[i];
                // A unit of 0 is skipped and the value is scaled further.
                if (unit != 0) {
                    return FormattedText2.ofNumber(unit, scaled);
                }
            }
            scaled /= this.base;
            i++;
        }
    }

    public UnitScaler(double base, int[] units) {
        this.base = base;
        this.units = units;
    }
}
