package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExtensionRegistry {

    /**
     * Creates a new, empty {@code ExtensionRegistry}.
     */
    public ExtensionRegistry() {
        // A mutable map, unlike the one behind EMPTY.
        this.extensions = new HashMap<>();
    }

    /**
     * Creates a registry backed by an immutable empty map.
     */
    public ExtensionRegistry(boolean empty) {
        // The argument is ignored; the backing map is immutable and always empty.
        this.extensions = Collections.emptyMap();
    }

    /**
     * Find an extension by containing type and field number.
     *
     * @return Information about the extension, or {@code null} if no such
     * extension exists.
     */
    @SuppressWarnings("unchecked")
    public <ContainingType extends MessageLite>
    GeneratedMessageLite.GeneratedExtension<ContainingType, ?> findExtensionByNumber(
            final ContainingType containingTypeDefaultInstance,
            final int fieldNumber) {
        // Yields null when nothing is registered. Keys match only the very same default instance
        // object, not an equal one.
        return (GeneratedMessageLite.GeneratedExtension<ContainingType, ?>)
                extensions.get(new ExtensionKey(
                        containingTypeDefaultInstance, fieldNumber));
    }

    /**
     * Returns the shared {@code ExtensionRegistry}, creating it on first use.
     */
    public static ExtensionRegistry getInstance() {
        // Double-checked locking. The volatile field is read into a local so the common path reads
        // it only once without locking.
        ExtensionRegistry result = instance;
        if (result == null) {
            synchronized (ExtensionRegistry.class) {
                // Re-read under the lock, so two threads racing past the first check create only
                // one registry.
                result = instance;
                if (result == null) {
                    // useGeneratedRegistry is consulted only while instance is still null.
                    // Changing it after the first call does not affect getInstance.
                    instance =
                            result =
                                    useGeneratedRegistry
                                            ? GeneratedRegistries.create()
                                            : EMPTY;
                }
            }
        }
        return result;
    }

    public static final Class<?> extensionClass = loadExtensionClass();

    /**
     * Returns null rather than failing when the class is not on the classpath.
     */
    public static Class<?> loadExtensionClass() {
        try {
            return Class.forName("androidx.datastore.preferences.protobuf.Extension");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** An empty immutable {@code ExtensionRegistry}. */
    public static final ExtensionRegistry EMPTY = new ExtensionRegistry(true);

    /**
     * Whether {@link #getInstance} creates the generated registry instead of using {@link #EMPTY}.
     */
    public static boolean useGeneratedRegistry = true;

    public static volatile ExtensionRegistry instance;

    public final Map<ExtensionKey, GeneratedMessageLite.GeneratedExtension<?, ?>>
            extensions;

    public static final class ExtensionKey {
        public final Object containingType;
        public final int fieldNumber;

        public ExtensionKey(final Object containingType, final int fieldNumber) {
            this.containingType = containingType;
            this.fieldNumber = fieldNumber;
        }

        @Override
        public boolean equals(final Object obj) {
            if (!(obj instanceof ExtensionKey)) {
                return false;
            }
            final ExtensionKey other = (ExtensionKey) obj;
            return containingType == other.containingType
                    && fieldNumber == other.fieldNumber;
        }

        @Override
        public int hashCode() {
            // Uses the identity hash to agree with the == comparison in equals. Hashing with
            // containingType.hashCode() could put equal keys in different buckets.
            return System.identityHashCode(containingType) * 65535 + fieldNumber;
        }
    }
}
