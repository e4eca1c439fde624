/*
 * Defines a single hook that takes a serialized function, the descriptor built for it and the type
 * helpers, and returns a key and value pair or null. The nested Companion is a singleton that also
 * holds DEFAULT, whose loadAnnotations always returns null, so callers must treat null as "nothing
 * to add".
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.TypeDeserializer;

public interface AnnotationLoader {
    /**
     * Interface constant pointing at the same singleton as Companion.INSTANCE, so DEFAULT is
     * reachable as COMPANION.getDefault().
     */
    Companion COMPANION = Companion.INSTANCE;

    HeaderPair<CallableDescriptor.UserDataKey<?>, Object> loadAnnotations(ProtoBuf.Function proto, FunctionDescriptor ownerFunction, ResolvedTypeTable typeTable, TypeDeserializer typeDeserializer);

    public static final class Companion {

        public static final Companion INSTANCE = new Companion();

        // Default implementation that never provides any data.
        public static final AnnotationLoader DEFAULT = new AnnotationLoader() {
            @Override
            public HeaderPair<CallableDescriptor.UserDataKey<?>, Object> loadAnnotations(ProtoBuf.Function proto, FunctionDescriptor ownerFunction, ResolvedTypeTable typeTable, TypeDeserializer typeDeserializer) {
                return null;
            }
        };

        public final AnnotationLoader getDefault() {
            return DEFAULT;
        }
    }
}
