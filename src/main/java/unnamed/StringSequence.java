/*
 * Holds a fixed-length array of strings with a filler used for empty slots; slots are set or reset
 * by index and the whole joins into one string.
 */
package unnamed;

public final class StringSequence {

    public String fill;

    /**
     * Shared with callers: the array passed in and the one getItems returns are the same object as
     * this field.
     */
    public String[] items;

    public StringSequence(String[] stringArray, String filler) {
        this.items = stringArray;
        this.fill = filler;
    }

    public String[] getItems() {
        return this.items;
    }

    public void setItem(int position, String value) {
        if (position >= 0 && position < this.items.length) {
            // A null value leaves the slot unchanged rather than clearing it; resetItem restores
            // the filler.
            if (value == null) {
                return;
            }
            this.items[position] = value;
        } else {
            throw new IllegalArgumentException("position must be: position < 0 || position >= sequence.length");
        }
    }

    public void resetItem(int position) {
        if (position >= 0 && position < this.items.length) {
            this.items[position] = this.fill;
        } else {
            throw new IllegalArgumentException("position must be: position < 0 || position >= sequence.length");
        }
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(this.items, this.fill);
    }


    @Override
    public String toString() {
        String[] sArray = this.items;
        String concat = "";

        for(final String element : sArray) {
            // Slots are joined with no separator, e.g. filler "_" and capacity 3 with slot 1 set
            // to "a" gives "_a_".
            concat = concat + element;
        }
        return concat;
    }

    public StringSequence(String fill, int capacity) {
        this.items = new String[capacity];

        for(int i = 0; i < capacity; ++i) {
            this.items[i] = fill;
        }

        this.fill = fill;
    }
}
