package unnamed;

import java.util.List;

/**
 * A raw List with extra element access, views and an observer.
 */
public interface RawAccessList extends List {
    RawAccessList getUnmodifiableView();

    List<?> getUnderlyingElements();

    void registerObserver(ByteString2 byteString2);

    Object getRaw(int i);
}
