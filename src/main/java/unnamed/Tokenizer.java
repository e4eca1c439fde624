/*
 * Scans characters of a ByteBuffer2 inside a TextRange2. After each read it moves the range to the
 * first unconsumed position, so successive calls continue where the last one stopped. readToken
 * joins raw whitespace-separated runs, and readValue also accepts double-quoted strings with
 * backslash escapes. Both stop at a stop-set char, which is left unconsumed, or at the range end,
 * and put one space between parts.
 */
package unnamed;

import java.util.BitSet;

public class Tokenizer {

  public static final Tokenizer instance = new Tokenizer();

  /**
   * For example, bitSetOf(';', ',') sets bits 59 and 44.
   */
  public static BitSet bitSetOf(int... chs) {
    BitSet stopChars = new BitSet();
    for (int ch : chs) {
      stopChars.set(ch);
    }
    return stopChars;
  }

  /**
   * Only these four characters count, unlike Character.isWhitespace.
   */
  public static boolean isWhitespace(char ch) {
    return (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n');
  }

  /**
   * Copies characters until a stop char, whitespace or the limit, none of which is consumed;
   * double quotes are copied as ordinary characters.
   */
  public void readRaw(
      final ByteBuffer2 buffer2,
      final TextRange2 textRange,
      final BitSet stopChars,
      final StringBuilder dst
  ) {
    int start = textRange.getStart();
    final int index = textRange.getStart();
    final int limit = textRange.getEnd();
    int i = index;

    while (i < limit) {
      char current = buffer2.charAt(i);

      if ((stopChars != null && stopChars.get(current))
          || isWhitespace(current)) {
        break;
      }
      start++;
      dst.append(current);
      i++;
    }

    textRange.moveTo(start);
  }

  public void readQuotedString(
      final ByteBuffer2 buffer2,
      final TextRange2 textRange,
      final StringBuilder dst
  ) {
    if (textRange.atEnd()) {
      return;
    }

    int start = textRange.getStart();
    final int index = textRange.getStart();
    final int limit = textRange.getEnd();
    int i = index;

    // A non-quote first character leaves the range untouched.
    if (buffer2.charAt(start) != '"') {
      return;
    }

    start++;
    i++;

    boolean escaped = false;

    while (i < limit) {
      char current = buffer2.charAt(i);

      if (escaped) {
        // A backslash before a quote or another backslash yields that character alone. Before
        // anything else the backslash is kept, so a backslash followed by n stays two characters.
        if (current != '\"' && current != '\\') {
          dst.append('\\');
        }
        dst.append(current);
        escaped = false;
      } else {
        // The closing quote is consumed; without one, reading continues to the limit.
        if (current == '\"') {
          i++;
          start++;
          break;
        } else if (current == '\\') {
          escaped = true;
        } else if (current != '\r' && current != '\n') {
          // unescaped line breaks are dropped
          dst.append(current);
        }
      }

      i++;
      start++;
    }

    textRange.moveTo(start);
  }

  /**
   * Like readRaw, but also stops at a double quote so readValue can switch to readQuotedString
   * there.
   */
  public void readUnquotedToken(
      final ByteBuffer2 buffer2,
      final TextRange2 textRange,
      final BitSet stopChars,
      final StringBuilder dst
  ) {
    int start = textRange.getStart();
    final int index = textRange.getStart();
    final int limit = textRange.getEnd();
    int i = index;

    while (i < limit) {
      char current = buffer2.charAt(i);

      if ((stopChars != null && stopChars.get(current))
          || isWhitespace(current)
          || current == '"') {
        break;
      }

      start++;
      dst.append(current);
      i++;
    }

    textRange.moveTo(start);
  }

  public String readToken(
      final ByteBuffer2 buffer2,
      final TextRange2 textRange,
      final BitSet stopChars
  ) {
    // True after skipped whitespace, so the next part gets one separating space; leading
    // whitespace adds nothing because tmp is still empty. For example, input a, three spaces, b;
    // with stop char ; gives a b and leaves the range on the ;.
    boolean b = false;
    final StringBuilder tmp = new StringBuilder();

    // reads tokens up to a stop char, joining them with single spaces
    while (true) {
      if (textRange.atEnd()) {
        break;
      }

      final int start = textRange.getStart();
      final char current = buffer2.charAt(start);

      if (stopChars != null && stopChars.get(current)) {
        break;
      }

      if (isWhitespace(current)) {
        skipWhitespace(buffer2, textRange);
        b = true;
        continue;
      }

      if (b && tmp.length() > 0) {
        tmp.append(' ');
      }
      // The current char is neither a stop char nor whitespace, so readRaw consumes at least one
      // character and the loop advances.
      readRaw(buffer2, textRange, stopChars, tmp);
      b = false;
    }

    return tmp.toString();
  }

  public String readValue(
      final ByteBuffer2 buffer2,
      final TextRange2 textRange,
      final BitSet stopChars
  ) {
    boolean b = false;
    final StringBuilder tmp = new StringBuilder();

    // reads quoted and unquoted parts up to a stop char, joining them with single spaces
    while (true) {
      if (textRange.atEnd()) {
        break;
      }

      final int start = textRange.getStart();
      final char current = buffer2.charAt(start);

      if (stopChars != null && stopChars.get(current)) {
        break;
      }

      if (isWhitespace(current)) {
        skipWhitespace(buffer2, textRange);
        b = true;
        continue;
      }

      if (current == '\"') {
        if (b && tmp.length() > 0) {
          tmp.append(' ');
        }
        // A quote directly after unquoted text joins with no space, so ab"c" gives abc. The
        // opening quote is always consumed, so the loop advances.
        readQuotedString(buffer2, textRange, tmp);
        b = false;
      } else {
        if (b && tmp.length() > 0) {
          tmp.append(' ');
        }
        readUnquotedToken(buffer2, textRange, stopChars, tmp);
        b = false;
      }
    }

    return tmp.toString();
  }

  public void skipWhitespace(final ByteBuffer2 buffer2, final TextRange2 textRange) {
    int start = textRange.getStart();
    final int index = textRange.getStart();
    final int limit = textRange.getEnd();
    int i = index;

    while (i < limit) {
      char current = buffer2.charAt(i);

      if (!isWhitespace(current)) {
        break;
      }

      start++;
      i++;
    }

    textRange.moveTo(start);
  }
}
