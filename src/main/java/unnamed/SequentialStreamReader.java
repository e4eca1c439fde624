package unnamed;

import java.io.InputStream;

/**
 * The metadata readers' name for DocumentInput: a DataReader over a stream, read once from start to end.
 */
public class SequentialStreamReader extends DocumentInput {

    public SequentialStreamReader(InputStream stream) {
        super(stream);
    }
}
