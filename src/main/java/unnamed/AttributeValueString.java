/*
 * Immutable wrapper that holds one non-null string as a Value.StringValue, compares by value
 * against any Value.StringValue and prints a debug form.
 */
package unnamed;

public final class AttributeValueString extends Value.StringValue {
    public final String stringValue;

    public AttributeValueString(String string) {
        // Rejecting null here lets equals, hashCode and toString use the field without null
        // checks.
        if (string == null) {
            throw new NullPointerException("Null stringValue");
        } else {
            this.stringValue = string;
        }
    }

    @Override
    public String getValue() {
        return this.stringValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof Value.StringValue) {
            Value.StringValue other = (Value.StringValue) obj;
            return this.stringValue.equals(other.getValue());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 1000003 ^ this.stringValue.hashCode();
    }

    @Override
    public String toString() {
        return (new StringBuilder(30 + String.valueOf(this.stringValue).length())).append("AttributeValueString{stringValue=").append(this.stringValue).append("}").toString();
    }
}
