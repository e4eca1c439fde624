/*
 * Number parsing helpers over char buffers addressed by offset and length. They range-check digit
 * runs against long, convert short digit runs without checking that each char is a digit, and
 * leave BigDecimal and double parsing to the JDK.
 */
package unnamed;

import java.math.BigDecimal;

public final class DecimalParsing {
  /**
   * Magnitude of Long.MIN_VALUE without its minus sign, one more than maxLongDigits.
   */
  public final static String minLongDigits = String.valueOf(Long.MIN_VALUE).substring(1);
  public final static String maxLongDigits = String.valueOf(Long.MAX_VALUE);

  public static NumberFormatException invalidBigDecimal(String numDesc)
  {
    return new NumberFormatException("Value \""+numDesc+"\" can not be represented as BigDecimal");
  }

  /**
   * Expects digits only, with no sign and no leading zeros. Length alone decides unless it equals
   * the limit's length; then the first differing digit decides, and a run equal to the limit fits.
   */
  public static boolean isInLongRange(char[] ch, int off, int len, boolean neg) {
    final String cmpStr = neg ? minLongDigits : maxLongDigits;
    final int cmpLen = cmpStr.length();
    if (len < cmpLen) return true;
    if (len > cmpLen) return false;

    for (int i = 0; i < cmpLen; i++) {
      int diff = ch[off + i] - cmpStr.charAt(i);
      if (diff != 0) {
        return diff < 0;
      }
    }
    return true; // digits equal the limit itself
  }

  public static BigDecimal parseBigDecimal(char[] ch) throws NumberFormatException
  {
    return parseBigDecimalRange(ch, 0, ch.length);
  }

    public static BigDecimal parseBigDecimalRange(char[] ch, int off, int len) throws NumberFormatException
    {
      try {
        return new BigDecimal(ch, off, len);
      } catch (NumberFormatException e) { // need to rewrite message:
        throw invalidBigDecimal(new String(ch, off, len));
      }
    }

  public static double parseDoubleSafe(String valueString) throws NumberFormatException
  {
    // Only this exact spelling maps to Double.MIN_NORMAL; any other text goes to
    // Double.parseDouble.
    if ("2.2250738585072012e-308".equals(valueString)) {
      return Double.MIN_NORMAL;
    }
    return Double.parseDouble(valueString);
  }

  // Parses up to 9 ASCII digits into an int.
  public static int parseDigits(char[] buffer, int start, int len) {
    // len must be 1 to 9, because the first digit is always read; nine digits reach at most
    // 999999999, which still fits in an int.
    int num = buffer[start] - '0';
    // For 5 or more digits the first five are folded here, then start and len shift by 4 so the
    // tail below continues; e.g. 1234567 gives 12345 with len 3, then 6 and 7 make 1234567.
    if (len > 4) {
      int num2 = (num * 10 + (buffer[start + 1] - '0')) * 10 + (buffer[start + 2] - '0');
      num = ((num2 * 10 + (buffer[start + 3] - '0')) * 10) + (buffer[start + 4] - '0');
      len -= 4;
      if (len > 4) {
        num2 = (((num * 10) + (buffer[start + 5] - '0')) * 10 + (buffer[start + 6] - '0')) * 10
            + (buffer[start + 7] - '0');
        return (num2 * 10) + (buffer[start + 8] - '0');
      }
      start += 4;
    }
    if (len > 1) {
      num = (num * 10) + (buffer[start + 1] - '0');
      if (len > 2) {
        num = (num * 10) + (buffer[start + 2] - '0');
        if (len > 3) {
          num = (num * 10) + (buffer[start + 3] - '0');
        }
      }
    }
    return num;
  }

  /**
   * len must be 10 to 18 so both parts suit parseDigits; e.g. the 13 digits 1234567890123 give
   * 1234 * 1000000000 + 567890123.
   */
  public static long parseLongDecimal(char[] buffer, int start, int len) {
    // Split into a prefix of len-9 digits and a 9-digit suffix.
    int letters = len - 9;
    return parseDigits(buffer, start, letters) * 1000000000L
        + parseDigits(buffer, start + letters, 9);
  }
}
