/*
 * Looks up protobuf lite extensions by their containing type's default instance and field number.
 * add stores each extension under an ObjectIntPair key, and findExtension builds the same kind of
 * key to look it up. EMPTY and the boolean constructor use an immutable empty map, while
 * newRegistry gives a mutable HashMap.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExtensionRegistry2 {
    /**
     * Backed by Collections.emptyMap, so calling add on this shared instance throws
     * UnsupportedOperationException.
     */
    public static final ExtensionRegistry2 EMPTY = new ExtensionRegistry2(true);
    public final Map<ObjectIntPair, GeneratedMessageLite.GeneratedExtension<?, ?>> extensionsByKey;

    public static ExtensionRegistry2 getEmptyRegistry() {
        return EMPTY;
    }

    public static ExtensionRegistry2 newRegistry() {
        return new ExtensionRegistry2();
    }

    public ExtensionRegistry2() {
        extensionsByKey = new HashMap<ObjectIntPair, GeneratedMessageLite.GeneratedExtension<?, ?>>();
    }

    /**
     * The boolean's value is ignored; any argument gives the immutable empty map.
     */
    public ExtensionRegistry2(boolean arg) {
        extensionsByKey = Collections.emptyMap();
    }

    public static final class ObjectIntPair {
        // Compared by identity
        public final Object object;
        public final int number;

        public ObjectIntPair(Object object, int number) {
            this.object = object;
            this.number = number;
        }

        /**
         * Two keys match only for the very same object and an equal number.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ObjectIntPair)) {
                return false;
            }
            ObjectIntPair other = (ObjectIntPair) obj;
            return object == other.object && number == other.number;
        }

        @Override
        public int hashCode() {
            // Uses the identity hash, which stays consistent with the identity-based equals. For
            // example, identity hash h and number 5 give h * 65535 + 5.
            return System.identityHashCode(object) * ((1 << 16) - 1) + number;
        }
    }

    /**
     * Adding a second extension with the same containing type and number replaces the first.
     */
    public final void add(final GeneratedMessageLite.GeneratedExtension<?, ?> extension) {
        extensionsByKey.put(
                new ObjectIntPair(extension.getContainingTypeDefaultInstance(), extension.getNumber()),
                extension);
    }

    public <ContainingType extends MessageLite>
    GeneratedMessageLite.GeneratedExtension<ContainingType, ?> findExtension(ContainingType mi, int fieldNumber) {
        // The caller must pass the same default instance object used in add; an equal but distinct
        // instance misses and returns null.
        return (GeneratedMessageLite.GeneratedExtension<ContainingType, ?>)extensionsByKey.get(
                new ObjectIntPair(mi, fieldNumber));
    }
}
