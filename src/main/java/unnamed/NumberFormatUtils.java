/*
 * Writes the decimal text of int and long values into byte or char buffers from an offset, and
 * returns the offset just past the last digit. The static tables hold every group 0..999 at index
 * value*4, so the helpers copy three-digit groups instead of producing one digit at a time. Int
 * values are cut into thousand groups by division. Long values beyond int range take their length
 * from stringSize and are filled from the right. The buffer needs room for up to 11 characters for
 * an int and 20 for a long, or an ArrayIndexOutOfBoundsException is thrown.
 */
package unnamed;

public final class NumberFormatUtils {
    public static int MILLION = 1000000;
    public static int BILLION = 1000000000;
    public static long TEN_BILLION = 10000000000L;
    public static long THOUSAND = 1000;
    public static long INT_MIN_AS_LONG = -2147483648L;
    public static long INT_MAX_AS_LONG = 2147483647L;
    public static final String MIN_LONG_STRING = String.valueOf(Long.MIN_VALUE);
    /**
     * Slots 0..2 of each entry hold the hundreds, tens and ones digits, and the fourth slot stays
     * '\0'. For 7 the entry is '\0','\0','7'; for 105 it is '1','0','5'.
     */
    public static final char[] DIGIT_TENS_ONES_CHARS = new char[4000];
    /**
     * Same layout with zeros kept, so 7 reads '0','0','7'.
     */
    public static final char[] DIGIT_TENS_ONES_CHARS_ALT = new char[4000];
    /**
     * Byte copy of the padded table, filled after the loops below.
     */
    public static final byte[] DIGIT_PAIRS_BYTES = new byte[4000];
    public static final String[] SMALL_INT_STRINGS;
    public static final String[] SMALL_NEGATIVE_INT_STRINGS;

    // Three-digit groups for 0..999, four slots each; the first table blanks leading zeros with '\0'.
    static {
        int offset = 0;
        for (int i = 0; i < 10; i++) {
            // Adding 48, the code of '0', turns 0..9 into its digit character.
            char hundreds = (char) (i + 48);
            char hundredsOrBlank = i == 0 ? '\0' : hundreds;
            for (int i2 = 0; i2 < 10; i2++) {
                char tens = (char) (i2 + 48);
                char tensOrBlank = i == 0 && i2 == 0 ? '\0' : tens;
                for (int i3 = 0; i3 < 10; i3++) {
                    char ones = (char) (i3 + 48);
                    char[] cArr = DIGIT_TENS_ONES_CHARS;
                    cArr[offset] = hundredsOrBlank;
                    cArr[offset + 1] = tensOrBlank;
                    cArr[offset + 2] = ones;
                    char[] cArr2 = DIGIT_TENS_ONES_CHARS_ALT;
                    cArr2[offset] = hundreds;
                    cArr2[offset + 1] = tens;
                    cArr2[offset + 2] = ones;
                    offset += 4;
                }
            }
        }
        for (int i4 = 0; i4 < 4000; i4++) {
            DIGIT_PAIRS_BYTES[i4] = (byte) DIGIT_TENS_ONES_CHARS_ALT[i4];
        }
        SMALL_INT_STRINGS = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        SMALL_NEGATIVE_INT_STRINGS = new String[]{"-1", "-2", "-3", "-4", "-5", "-6", "-7", "-8", "-9", "-10"};
    }

    // Digit count of a value that needs at least ten digits.
    public static int stringSize(long value) {
        // The limit starts at 10^10 and grows tenfold each step, since (limit << 1) + (limit << 3)
        // is 2x plus 8x; counting stops at 19, the digit count of Long.MAX_VALUE. For
        // 12,345,678,901, the value is not below 10^10, so size becomes 11, and the test against
        // 10^11 ends the loop.
        long limit = TEN_BILLION;
        int size = 10;
        while (true) {
            if (size == 19) {
                break;
            } else if (value < limit) {
                break;
            } else {
                size++;
                limit = (limit << 1) + (limit << 3);
            }
        }
        return size;
    }

    public static int writeThreeDigitsBytes(int value, byte[] buffer, int offset) {
        // value must be 0..999. Exactly three digits are written with leading zeros, so 42 becomes
        // "042", and offset + 3 is returned.
        int index = value << 2;
        byte[] digits = DIGIT_PAIRS_BYTES;
        buffer[offset] = digits[index];
        buffer[offset + 1] = digits[index + 1];
        buffer[offset + 2] = digits[index + 2];
        return offset + 3;
    }

    public static int writeThreeDigitsChars(int value, char[] buffer, int offset) {
        int index = value << 2;
        char[] digits = DIGIT_TENS_ONES_CHARS_ALT;
        buffer[offset] = digits[index];
        buffer[offset + 1] = digits[index + 1];
        buffer[offset + 2] = digits[index + 2];
        return offset + 3;
    }

    /**
     * value must be 0..999. It writes one to three digits, skipping blanked leading zeros but
     * always writing the ones digit: 42 gives "42" and returns offset + 2, and 0 gives "0".
     */
    public static int writeUpToFourDigitsBytes(int value, byte[] buffer, int offset) {
        int index = value << 2;
        char[] digits = DIGIT_TENS_ONES_CHARS;
        char hundreds = digits[index];
        if (hundreds != 0) {
            buffer[offset] = (byte) hundreds;
            offset++;
        }
        char tens = digits[index + 1];
        if (tens != 0) {
            buffer[offset] = (byte) tens;
            offset++;
        }
        int end = offset + 1;
        buffer[offset] = (byte) digits[index + 2];
        return end;
    }

    /**
     * Char counterpart of writeUpToFourDigitsBytes, with the same rules.
     */
    public static int writeUpToFourDigitsChars(int value, char[] buffer, int offset) {
        int index = value << 2;
        char[] digits = DIGIT_TENS_ONES_CHARS;
        char hundreds = digits[index];
        if (hundreds != 0) {
            buffer[offset] = hundreds;
            offset++;
        }
        char tens = digits[index + 1];
        if (tens != 0) {
            buffer[offset] = tens;
            offset++;
        }
        int end = offset + 1;
        buffer[offset] = digits[index + 2];
        return end;
    }

    public static int writeIntBytes(int value, byte[] buffer, int offset) {
        if (value < 0) {
            // Integer.MIN_VALUE has no positive int counterpart, so negating it would overflow; it
            // goes through the long path instead.
            if (value == Integer.MIN_VALUE) {
                return writeLongBytes(value, buffer, offset);
            }
            // 45 is '-' in ASCII; offset moves past the sign before the digits are written.
            buffer[offset] = 45;
            value = -value;
            offset++;
        }
        // An int holds at most two billion, so the leading digit is '1' (49) or '2' (50). The rest
        // is then below 10^9, and its millions group must be padded to three digits. 1,234,567,890
        // gives '1', then 234, 567 and 890; 2,000,000,005 gives '2', then 000, 000 and 005.
        if (value >= MILLION) {
            int billion = BILLION;
            boolean overBillion = value >= billion;
            if (overBillion) {
                value -= billion;
                if (value >= billion) {
                    value -= billion;
                    buffer[offset] = 50;
                } else {
                    buffer[offset] = 49;
                }
                offset++;
            }
            int thousands = value / 1000;
            int millions = thousands / 1000;
            // Evaluated from the innermost call out: the millions group, then the thousands group,
            // then the last three digits, each call returning the next offset. Without a billions
            // digit, the millions group has no leading zeros, so 12,345,678 gives "12", "345" and
            // "678".
            int end = writeThreeDigitsBytes(value - (thousands * 1000), buffer, writeThreeDigitsBytes(thousands - (millions * 1000), buffer, !overBillion ? writeUpToFourDigitsBytes(millions, buffer, offset) : writeThreeDigitsBytes(millions, buffer, offset)));
            return end;
        } else if (value < 1000) {
            // A single digit is written directly as value + 48.
            if (value < 10) {
                int end = offset + 1;
                buffer[offset] = (byte) (value + 48);
                return end;
            }
            int end = writeUpToFourDigitsBytes(value, buffer, offset);
            return end;
        } else {
            // For 1,000..999,999, the thousands group is written without padding and the remainder
            // with padding, so 5,007 gives "5" then "007".
            int thousands = value / 1000;
            int end = writeThreeDigitsBytes(value - (thousands * 1000), buffer, writeUpToFourDigitsBytes(thousands, buffer, offset));
            return end;
        }
    }

    /**
     * Char counterpart of writeIntBytes, with the same branches and offsets.
     */
    public static int writeIntChars(int value, char[] buffer, int offset) {
        if (value < 0) {
            if (value == Integer.MIN_VALUE) {
                return writeLongChars(value, buffer, offset);
            }
            buffer[offset] = '-';
            value = -value;
            offset++;
        }
        if (value >= MILLION) {
            int billion = BILLION;
            boolean overBillion = value >= billion;
            if (overBillion) {
                value -= billion;
                if (value >= billion) {
                    value -= billion;
                    buffer[offset] = '2';
                } else {
                    buffer[offset] = '1';
                }
                offset++;
            }
            int thousands = value / 1000;
            int millions = thousands / 1000;
            int end = writeThreeDigitsChars(value - (thousands * 1000), buffer, writeThreeDigitsChars(thousands - (millions * 1000), buffer, !overBillion ? writeUpToFourDigitsChars(millions, buffer, offset) : writeThreeDigitsChars(millions, buffer, offset)));
            return end;
        } else if (value < 1000) {
            if (value < 10) {
                int end = offset + 1;
                buffer[offset] = (char) (value + 48);
                return end;
            }
            int end = writeUpToFourDigitsChars(value, buffer, offset);
            return end;
        } else {
            int thousands = value / 1000;
            int end = writeThreeDigitsChars(value - (thousands * 1000), buffer, writeUpToFourDigitsChars(thousands, buffer, offset));
            return end;
        }
    }

    public static int writeLongBytes(long value, byte[] buffer, int offset) {
        if (value < 0) {
            // Negative values above the int minimum take the int path. -2147483648 is not greater
            // than INT_MIN_AS_LONG, so it falls through to the sign-and-negate step, where
            // 2147483648 fits in a long.
            if (value > INT_MIN_AS_LONG) {
                return writeIntBytes((int) value, buffer, offset);
            }
            // Long.MIN_VALUE cannot be negated, so its fixed text is copied one character at a
            // time.
            if (value == Long.MIN_VALUE) {
                int length = MIN_LONG_STRING.length();
                int index = 0;
                while (index < length) {
                    buffer[offset] = (byte) MIN_LONG_STRING.charAt(index);
                    index++;
                    offset++;
                }
                return offset;
            }
            buffer[offset] = 45;
            value = -value;
            offset++;
        } else if (value <= INT_MAX_AS_LONG) {
            return writeIntBytes((int) value, buffer, offset);
        }
        // end is offset plus the digit count, and position walks left from end three digits at a
        // time. For 12,345,678,901, end is offset + 11. The long loop writes 901 and leaves
        // 12,345,678; the int loop writes 678 and 345, and the remaining 12 fills the two slots at
        // offset.
        int end = offset + stringSize(value);
        int position = end;
        while (value > INT_MAX_AS_LONG) {
            position += -3;
            long quotient = value / THOUSAND;
            writeThreeDigitsBytes((int) (value - (THOUSAND * quotient)), buffer, position);
            value = quotient;
        }
        // Once the rest fits an int, the remaining groups are split with int arithmetic.
        int remaining = (int) value;
        while (remaining >= 1000) {
            position += -3;
            int quotient = remaining / 1000;
            writeThreeDigitsBytes(remaining - (quotient * 1000), buffer, position);
            remaining = quotient;
        }
        // remaining is below 1000 here. Its one to three unpadded digits exactly fill the slots
        // left between offset and position, because stringSize counted them.
        writeUpToFourDigitsBytes(remaining, buffer, offset);
        return end;
    }

    /**
     * Char counterpart of writeLongBytes; Long.MIN_VALUE is copied with String.getChars.
     */
    public static int writeLongChars(long value, char[] buffer, int offset) {
        if (value < 0) {
            if (value > INT_MIN_AS_LONG) {
                return writeIntChars((int) value, buffer, offset);
            }
            if (value == Long.MIN_VALUE) {
                String str = MIN_LONG_STRING;
                int length = str.length();
                str.getChars(0, length, buffer, offset);
                return length + offset;
            }
            buffer[offset] = '-';
            value = -value;
            offset++;
        } else if (value <= INT_MAX_AS_LONG) {
            return writeIntChars((int) value, buffer, offset);
        }
        int end = offset + stringSize(value);
        int position = end;
        while (value > INT_MAX_AS_LONG) {
            position += -3;
            long quotient = value / THOUSAND;
            writeThreeDigitsChars((int) (value - (THOUSAND * quotient)), buffer, position);
            value = quotient;
        }
        int remaining = (int) value;
        while (remaining >= 1000) {
            position += -3;
            int quotient = remaining / 1000;
            writeThreeDigitsChars(remaining - (quotient * 1000), buffer, position);
            remaining = quotient;
        }
        writeUpToFourDigitsChars(remaining, buffer, offset);
        return end;
    }
}
