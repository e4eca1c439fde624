package unnamed;

import org.apache.http.client.entity.DeflateInputStream;

import java.io.IOException;
import java.io.InputStream;

public class StreamWrapperFactory implements StreamTransform {
    public static final StreamWrapperFactory INSTANCE = new StreamWrapperFactory();

    public static StreamWrapperFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public InputStream wrap(InputStream inputStream) throws IOException {
        // Each call wraps the given stream in a new DeflateInputStream, and the shared instance
        // holds no state.
        return new DeflateInputStream(inputStream);
    }
}
