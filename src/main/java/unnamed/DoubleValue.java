/*
 * Writes a double into SQL in its Java text form, so 1.5 becomes "1.5".
 */
package unnamed;

public final class DoubleValue extends JsonValue {

    public final double value;

    public DoubleValue(double value) {
        this.value = value;
    }

    @Override
    public void appendTo(SqlBuilder writer) {
        writer.appendRaw(String.valueOf(value));
    }

}
