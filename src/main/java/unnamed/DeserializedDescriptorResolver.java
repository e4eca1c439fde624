package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmNameResolver;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil;

/**
 * Reads the serialized data of a compiled Kotlin class from the header that its kotlin.Metadata annotation gives
 * (ClassCollector), with the served metadata reader; the components carry the configuration that the class finders
 * read the metadata version from.
 */
public final class DeserializedDescriptorResolver {
    public final Components components;

    public DeserializedDescriptorResolver(Components components) {
        Intrinsics.checkNotNullParameter(components, "components");
        this.components = components;
    }

    public Components getComponents() {
        return components;
    }

    /** Null unless the class is a Kotlin class (kind 1) whose header holds its data and strings. */
    public ClassData resolveClass(ProtocolCodec kotlinClass) {
        Intrinsics.checkNotNullParameter(kotlinClass, "kotlinClass");
        ClassInfo info = kotlinClass.getSerializer();
        if (!(info instanceof ClassHeaderInfo)) {
            return null;
        }
        ClassHeaderInfo header = (ClassHeaderInfo) info;
        if (header.kind != ClassHeaderInfo.CLASS || header.data == null || header.strings == null) {
            return null;
        }
        Pair<JvmNameResolver, ProtoBuf.Class> read = JvmProtoBufUtil.readClassDataFrom(header.data, header.strings);
        return new ClassData(new NameTable(read.getFirst()), new ClassProto(read.getSecond()), header.metadataVersion,
                new BinaryClassSource(kotlinClass));
    }

    /** The deserialization settings that the finders read (the metadata version is its session). */
    public static final class Components {
        public final ViewStateFlags configuration;

        public Components(ViewStateFlags configuration) {
            Intrinsics.checkNotNullParameter(configuration, "configuration");
            this.configuration = configuration;
        }

        public ViewStateFlags getConfiguration() {
            return configuration;
        }
    }

    /** The class's string and name table. */
    public static final class NameTable implements h77 {
        public final JvmNameResolver resolver;

        public NameTable(JvmNameResolver resolver) {
            this.resolver = resolver;
        }
    }

    /** The class's serialized form. */
    public static final class ClassProto implements bc8 {
        public final ProtoBuf.Class proto;

        public ClassProto(ProtoBuf.Class proto) {
            this.proto = proto;
        }
    }

    /** The class file that the data was read from. */
    public static final class BinaryClassSource implements ClassSource {
        public final ProtocolCodec binaryClass;

        public BinaryClassSource(ProtocolCodec binaryClass) {
            this.binaryClass = binaryClass;
        }

        @Override
        public String toString() {
            return binaryClass.getLocation();
        }
    }
}
