/*
 * List extension offering an unmodifiable view, the underlying elements and per-index raw access.
 */
package unnamed;

import com.google.protobuf.ByteString;
import java.util.List;

public interface RawAccessList extends List {
    RawAccessList getUnmodifiableView();

    List<?> getUnderlyingElements();

    void registerObserver(ByteString byteString2);

    Object getRaw(int i);
}
