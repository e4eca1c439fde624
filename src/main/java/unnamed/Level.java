/*
 * Wraps an int level whose identity is only its value; the label is extra data that equality and
 * hashing ignore.
 */
package unnamed;

import java.util.Locale;

public final class Level {
    public int value;
    public String label;

    public Level(int value) {
        this.value = value;
    }

    public static Level ofTwo() {
        return new Level(2);
    }

    public static Level ofThree() {
        return new Level(3);
    }

    public static Level ofOne() {
        return new Level(1);
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Builds a fresh Level(3) and compares values, so any instance whose value is 3 matches,
     * whatever its label.
     */
    public boolean isThree() {
        return this.equals(ofThree());
    }

    public boolean isOne() {
        return this.equals(ofOne());
    }

    /**
     * A null argument or one of another type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Level ? this.value == ((Level)obj).value : false;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int hashCode() {
        return HashCodes.hashInt(this.value);
    }

    @Override
    public String toString() {
        String format = "value %d";
        return String.format(Locale.US, format, this.value);
    }
}
