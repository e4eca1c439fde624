package unnamed;

import java.io.IOException;
import org.apache.http.util.Args;

/**
 * Writes a message's head into a session buffer, one formatted line at a time, through a line
 * buffer that is reused for each line.
 */
public abstract class BaseRequestWriter<T> {
    public final MessageWriter sessionBuffer;
    public final ByteBuffer2 lineBuffer;
    public final OperatorPair lineFormatter;

    /** A null formatter writes lines as they go on the wire (BasicLineFormatter). */
    public BaseRequestWriter(MessageWriter sessionBuffer, OperatorPair lineFormatter) {
        this.sessionBuffer = Args.notNull(sessionBuffer, "Session input buffer");
        this.lineFormatter = lineFormatter != null ? lineFormatter : BasicLineFormatter.INSTANCE;
        this.lineBuffer = new ByteBuffer2(128);
    }

    public abstract void write(T message) throws IOException;
}
