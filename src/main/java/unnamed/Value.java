package unnamed;

/**
 * A value of an attribute. Each {@code Value} object contains exactly one field, which is the
 * actual real value of the attribute.
 */
public abstract class Value {

    /**
     * Returns a string type {@code Value} with the given {@code stringValue}.
     *
     * @param stringValue the string value wrapped by the returned {@code Value}.
     * @return a string type {@code Value}.
     */
    public static Value ofString(String stringValue) {
        return StringValue.of(stringValue);
    }

    /**
     * Returns a long type {@code Value} with the given {@code longValue}.
     *
     * @param longValue the long value wrapped by the returned {@code Value}.
     * @return a long type {@code Value}.
     */
    public static Value ofLong(long longValue) {
        // The primitive is autoboxed, so this path never hands a null to LongValue.of.
        return LongValue.of(longValue);
    }

    /**
     * String Value.
     */
    public abstract static class StringValue extends Value {

        /**
         * Returns a {@code StringValue}.
         *
         * @param stringValue the string value wrapped by the returned {@code Value}.
         * @return a {@code StringValue}.
         */
        public static Value of(String stringValue) {
            // The string is passed through Checks.checkNotNull, labelled "stringValue", before the
            // wrapper is built.
            return new StringValueImpl(
                    Checks.checkNotNull(stringValue, "stringValue"));
        }

        /**
         * Returns the string value of the attribute.
         *
         * @return the string value of the attribute.
         */
        public abstract String getValue();
    }

    /**
     * Long Value.
     */
    public abstract static class LongValue extends Value {

        /**
         * Returns a {@code LongValue}.
         *
         * @param longValue the long value wrapped by the returned {@code Value}.
         * @return a {@code LongValue}.
         */
        public static Value of(Long longValue) {
            // Takes a boxed Long, so a null can arrive when this is called directly rather than
            // through ofLong. It goes through Checks.checkNotNull labelled "longValue".
            return new LongValueImpl(
                    Checks.checkNotNull(longValue, "longValue"));
        }

        /**
         * Returns the long value of the attribute.
         *
         * @return the long value of the attribute.
         */
        public abstract Long getValue();
    }
}
