/*
 * Single-method contract that wraps an input stream, possibly throwing IOException.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public interface StreamTransform {
    @NonNull
    InputStream wrap(@NonNull InputStream in)
            throws IOException;
}
