package unnamed;

/** One row of a value selection list: its index, the value it stands for and its label. */
public final class ValueItem {
    public final int position;
    public final Integer value;
    public final String label;

    public ValueItem(int position, Integer value, String label) {
        this.position = position;
        this.value = value;
        this.label = label;
    }
}
