package unnamed;

import java.util.List;
import java.util.RandomAccess;

/**
 * Types that generated messages use inside.
 */
public final class MessageInternals {
    private MessageInternals() {
    }

    /**
     * The list type of a repeated field: modifiable until made immutable, after which a mutable
     * copy is taken to change it.
     */
    public interface ProtoList<E> extends List<E>, RandomAccess {
        void makeImmutable();

        boolean isModifiable();

        ProtoList<E> mutableCopyWithCapacity(int capacity);
    }
}
