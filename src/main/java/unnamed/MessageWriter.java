package unnamed;

import org.apache.http.io.HttpTransportMetrics;
import java.io.IOException;

/**
 * Writes bytes, text and messages to an underlying output.
 */
public interface MessageWriter
{

  /**
   * Returns the underlying output.
   */
  public abstract HttpTransportMetrics getOutput();

  /**
   * Writes a single byte.
   *
   * @throws IOException if an I/O error occurs.
   */
  public abstract void write(int oneByte) throws IOException;

  /**
   * Writes a part of a byte array.
   * @param buffer The bytes to be written.
   * @param offset the start position in the byte array.
   * @param length the number of bytes to write.
   * @throws IOException if an I/O error occurs.
   */
  public void write(byte[] buffer, int offset, int length)
  throws IOException;

  /**
   * Writes the content of the given buffer.
   * @param buffer The buffer to be written.
   */
  public void writeMessage(ByteBuffer2 buffer) throws IOException;

  /**
   * Writes the given text.
   * @param message The text to be written.
   * @exception IOException if an I/O error occurs.
   */
  public void writeText(String message)
  throws IOException;

  /**
   * Flushes any buffered bytes through to the output returned by getOutput.
   */
  public void flush() throws IOException;
}
