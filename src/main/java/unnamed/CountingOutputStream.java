/*
 * Forwards every write to the wrapped stream and adds the bytes written to count; flush and close
 * pass through untouched.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends OutputStream {
   public OutputStream out;
   public long count;

   public CountingOutputStream(OutputStream out) {
      this.out = out;
      count = 0;
   }

   public final void addCount(int num) {
      count += num;
   }

   @Override
   public void close() throws IOException {
      out.close();
   }

   @Override
   public void flush() throws IOException {
      out.flush();
   }

   @Override
   public void write(byte[] b, int off, int len) throws IOException {
      out.write(b, off, len);
      // Added only after the delegate write returns, so a write that throws leaves count
      // unchanged; len, not b.length, is counted.
      addCount(len);
   }

   @Override
   public void write(byte[] b) throws IOException {
      out.write(b);
      addCount(b.length);
   }

   @Override
   public void write(int b) throws IOException {
      out.write(b);
      addCount(1);
   }

}
