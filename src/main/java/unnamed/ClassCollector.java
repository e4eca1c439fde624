package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the kotlin.Metadata annotation of a class (ClassVisitorFactory.visitClass) into its header; other
 * annotations are skipped. getClassInfo is null for a class without one (a Java class).
 */
public final class ClassCollector implements ProtocolCodec.Reader2 {
    private Integer kind;
    private int[] metadataVersion;
    private String[] data;
    private String[] strings;
    private String extraString;
    private int extraInt;
    private String packageName;

    @Override
    public ProtocolCodec.Visitor beginChild(ClassId typeId, SourceElement code) {
        Intrinsics.checkNotNullParameter(typeId, "classId");
        if (!"kotlin".equals(typeId.getPackageFqName().asString()) || !"Metadata".equals(typeId.getShortClassName().asString())) {
            return null;
        }
        return new MetadataReader();
    }

    @Override
    public void onEnd() {
    }

    public ClassInfo getClassInfo() {
        if (kind == null || metadataVersion == null) {
            return null;
        }
        return new ClassHeaderInfo(kind, new MetadataVersion(metadataVersion), data, strings, extraString, extraInt, packageName);
    }

    /** The arguments of kotlin.Metadata: k, mv, d1, d2, xs, xi, pn. */
    private final class MetadataReader implements ProtocolCodec.Visitor {
        @Override
        public void onValue(Name slot, Object kind) {
            String name = slot.asString();
            if (name.equals("k") && kind instanceof Integer) {
                ClassCollector.this.kind = (Integer) kind;
            } else if (name.equals("xi") && kind instanceof Integer) {
                extraInt = (Integer) kind;
            } else if (name.equals("xs") && kind instanceof String) {
                extraString = (String) kind;
            } else if (name.equals("pn") && kind instanceof String) {
                packageName = (String) kind;
            }
        }

        @Override
        public ProtocolCodec.Builder onGroup(Name name) {
            final String slot = name.asString();
            if (!slot.equals("mv") && !slot.equals("d1") && !slot.equals("d2")) {
                return null;
            }
            final List<Object> elements = new ArrayList<>();
            return new ProtocolCodec.Builder() {
                @Override
                public void onScalar(Object element) {
                    elements.add(element);
                }

                @Override
                public void onFinish() {
                    if (slot.equals("mv")) {
                        int[] version = new int[elements.size()];
                        for (int i = 0; i < version.length; i++) {
                            version[i] = (Integer) elements.get(i);
                        }
                        metadataVersion = version;
                    } else if (slot.equals("d1")) {
                        data = elements.toArray(new String[0]);
                    } else {
                        strings = elements.toArray(new String[0]);
                    }
                }

                @Override
                public ProtocolCodec.Visitor openChild(ClassId collection) {
                    return null;
                }

                @Override
                public void onRef(ClassId protocol, Name name) {
                }

                @Override
                public void onError(ClassLiteral error) {
                }
            };
        }

        @Override
        public ProtocolCodec.Visitor onNested(Name slot, ClassId frame) {
            return null;
        }

        @Override
        public void onItem(Name slot, ClassLiteral frame) {
        }

        @Override
        public void onLink(Name slot, ClassId target, Name name) {
        }

        @Override
        public void onStart() {
        }
    }
}
