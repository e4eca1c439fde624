/*
 * Static helpers that read and write PropertyHolder integer and value properties by delegating to
 * its getters and setters.
 */
package unnamed;

public final class PropertyAccessorsKt
{
    public static Integer readInteger(final PropertyHolder $this$readInteger) {
        return $this$readInteger.getInteger();
    }
    
    public static Object readValue(final PropertyHolder $this$readValue) {
        return $this$readValue.getValue();
    }
    
    public static void writeInt(final PropertyHolder $this$writeInt, final int integer) {
        $this$writeInt.setInteger(integer);
    }
    
    /**
     * Any Number is narrowed with intValue, so 3.9 is stored as 3; a value that is not a Number
     * throws ClassCastException.
     */
    public static void writeNumber(final PropertyHolder $this$writeNumber, final Object value) {
        $this$writeNumber.setNumber(((Number) value).intValue());
    }
}
