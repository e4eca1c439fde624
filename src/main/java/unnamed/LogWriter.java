/*
 * Adapts a Writer to Android's debug log. Characters collect in a buffer, and each completed line
 * is written with Log.d under the given tag; flush and close emit any partial line.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final String tag;
    public StringBuilder buffer = new StringBuilder(128);

    public LogWriter(String tag) {
        this.tag = tag;
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        for(int index = 0; index < len; index++) {
            // Only '\n' ends a line, so a '\r' from CRLF text stays in the buffer and is logged as
            // part of the line.
            int value = cbuf[off + index];
            if(value == '\n')
                flushLine();
            else
                buffer.append((char)value);
        }
    }

    public final void flushLine() {
        // An empty buffer logs nothing, so consecutive newlines produce no empty entries.
        if(buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void close() {
        flushLine();
    }
}
