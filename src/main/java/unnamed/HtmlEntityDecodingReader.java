package unnamed;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * Decodes numeric references such as &#NN; or &#xHH; only when they yield an invalid control
 * character. Any such character is then written as a space. Other text and entities pass through
 * unchanged.
 */
public class HtmlEntityDecodingReader extends PushbackReader {

  private static final int SEEKING = 0;
  private static final int STARTING = 1;
  private static final int GOT_HASH = 2;
  private static final int READING_HEX = 3;
  private static final int READING_DEC = 4;
  private static final int RESETTING = 5;
  /**
   * Eight holds the longest abandoned scan: "&#x" plus four hex digits plus one more character, or
   * "&#" plus six decimal digits.
   */
  private static final int PUSHBACK_BUFFER_SIZE = 8;

  public int state = SEEKING;
  public int codePoint = 0;
  public int digitCount = 0;

  public HtmlEntityDecodingReader(Reader reader) {
    super(reader, PUSHBACK_BUFFER_SIZE);
  }

  public final char decodeChar(char ch) {
    switch (state) {
    case SEEKING:
      if (ch == '&') {
        state = STARTING;
      }

      break;
    case STARTING:
      if (ch == '#') {
        state = GOT_HASH;
      } else {
        state = RESETTING; // back up
      }
      break;
    case GOT_HASH:
      if (ch == 'x') {
        // prepare for scanning hex numeric
        codePoint = 0;
        digitCount = 0;
        state = READING_HEX;
      } else if ('0' <= ch && ch <= '9') {
        // prepare for scanning decimal numeric
        codePoint = Character.digit(ch, 10);
        digitCount = 1;
        state = READING_DEC;
      } else {
        state = RESETTING; // back up
      }
      break;
    case READING_HEX:
      if (('0' <= ch && ch <= '9') || ('a' <= ch && ch <= 'f') || ('A' <= ch && ch <= 'F')) {
        codePoint = codePoint * 16 + Character.digit(ch, 16);
        digitCount++;
        // A fifth hex digit abandons the scan, and all eight characters are pushed back.
        state = (digitCount <= 4) ? READING_HEX : RESETTING; // cutoff at 4 digits (0xFFFF)
      } else if (ch == ';') {
        if (XmlCharUtils.isInvalidControl((char) codePoint)) {
          state = SEEKING;
          return (char) codePoint; // done!
        } else {
          // not an invalid control character, leave the entity as is
          state = RESETTING;
        }
      } else {
        state = RESETTING; // back up
      }
      break;
    case READING_DEC:
      if ('0' <= ch && ch <= '9') {
        codePoint = codePoint * 10 + Character.digit(ch, 10);
        digitCount++;
        state = (digitCount <= 5) ? READING_DEC : RESETTING; // cutoff at 5 digits
      } else if (ch == ';') {
        if (codePoint <= 0xFFFF && XmlCharUtils.isInvalidControl((char) codePoint)) {
          state = SEEKING;
          return (char) codePoint; // done!
        } else {
          // not an invalid control character, leave the entity as is
          state = RESETTING;
        }
      } else {
        state = RESETTING; // back up
      }
      break;
    // After a pushback the leading '&' is re-read here and emitted as is. This returns to SEEKING
    // without rescanning the same entity forever.
    case RESETTING:
      state = SEEKING;
      break;

    }
    return ch;
  }

  @Override
  public int read(char[] outBuffer, int offset, int length) throws IOException {
    int totalRead;
    char[] inBuffer = new char[PUSHBACK_BUFFER_SIZE];

    boolean done = false;
    // number of characters held in inBuffer while an entity is being scanned
    int doneReading = 0;
    for (totalRead = 0; !done && totalRead < length;) {
      // Reads one character at a time so an abandoned scan never exceeds the pushback buffer.
      boolean gotBytes = (super.read(inBuffer, doneReading, 1) == 1);

      if (gotBytes) {
        char c = decodeChar(inBuffer[doneReading]);
        if (state == SEEKING) {
          if (XmlCharUtils.isInvalidControl(c)) {
            c = ' ';
          }
          outBuffer[offset++] = c;
          totalRead++;
          doneReading = 0;
        } else if (state == RESETTING) {
          // push back the state buffer
          unread(inBuffer, 0, doneReading + 1);
          doneReading = 0;
        } else {
          doneReading++; // keep reading
        }
      } else {
        done = true; // end of stream
        if (doneReading > 0) {
          // stream ended with an incomplete entity, push back read chars so we can output them verbatim
          unread(inBuffer, 0, doneReading);
          // RESETTING makes the re-read '&' pass straight through, and clearing done continues the
          // loop to output the rest.
          state = RESETTING;
          done = false;
          doneReading = 0;
        }
      }
    }

    // Returns -1 only at end of stream with nothing copied.
    return (totalRead > 0 || !done) ? totalRead : -1;
  }
}
