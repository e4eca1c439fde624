package unnamed;

import org.apache.http.util.Args;

public final class TypedValue2 {
    public final String value;
    public final int type;

    /**
     * Both arguments go through Args checks labelled "Value" and "Type" before they are stored.
     */
    public TypedValue2(String value, int type) {
        this.value = Args.notNull(value, "Value");
        this.type = Args.notNegative(type, "Type");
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
