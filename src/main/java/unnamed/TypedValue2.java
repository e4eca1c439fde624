package unnamed;

public final class TypedValue2 {
    public final String value;
    public final int type;

    /**
     * Both arguments go through g40 checks labelled "Value" and "Type" before they are stored.
     */
    public TypedValue2(String value, int type) {
        this.value = g40.i(value, "Value");
        this.type = g40.j(type, "Type");
    }

    public int getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
