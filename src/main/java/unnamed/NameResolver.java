/*
 * Turns Kotlin metadata name-table indexes into dotted and slashed names. resolveNameParts follows
 * parent links from an entry up to the root and splits the short names into package parts and
 * class parts. getStringName joins these parts into one name, and hasString reports the local flag
 * from the same walk. getString reads the string list directly.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import java.util.LinkedList;
import java.util.List;
import kotlin.Triple;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.QualifiedNameTable;

public final class NameResolver implements StringResourceSource {
    public final StringListMessage strings;
    public final QualifiedNameTable qualifiedNames;

    public NameResolver(StringListMessage strings, QualifiedNameTable qualifiedNames) {
        Intrinsics.checkNotNullParameter(strings, "strings");
        Intrinsics.checkNotNullParameter(qualifiedNames, "qualifiedNames");
        this.strings = strings;
        this.qualifiedNames = qualifiedNames;
    }

    @Override
    public boolean hasString(int index) {
        // Despite its name, this returns true when some entry on the parent chain has the LOCAL
        // kind.
        return ((Boolean)resolveNameParts(index).getThird()).booleanValue();
    }

    @Override
    public String getStringName(int index) {
        Triple<List<String>, List<String>, Boolean> resolvePartsResult = resolveNameParts(index);
        List<String> packages = resolvePartsResult.getFirst();
        List<String> names = resolvePartsResult.getSecond();
        // A limit of -1 means no truncation. Class parts [Map, Entry] give Map.Entry.
        String name = CollectionsKt.joinToString((Iterable) names, ".", "", "", -1, "...", null);
        if (packages.isEmpty()) {
            return name;
        } else {
            String packageName = CollectionsKt.joinToString((Iterable)packages, "/", "", "", -1, "...", null);
            // Package parts [kotlin, collections] with name List give kotlin/collections/List.
            return packageName + "/" + name;
        }
    }

    /**
     * Each part is added to the front, so the outermost part comes first even though the walk goes
     * upward. Kinds other than the three handled are skipped.
     */
    public final Triple<List<String>, List<String>, Boolean> resolveNameParts(int index) {
        LinkedList packages = new LinkedList<>();
        LinkedList names = new LinkedList<>();
        boolean local = false;
        QualifiedNameTable.QualifiedName proto;
        // Walks from the name up through its parents; -1 marks the root
        for (int i = index; i != -1; i = proto.getParentQualifiedName()) {
            proto = qualifiedNames.getQualifiedName(i);
            String name = strings.getItem(proto.getShortName());
            QualifiedNameTable.QualifiedName.Kind referenceKind = proto.getKind();
            Intrinsics.checkNotNull(referenceKind);
            switch (referenceKind) {
                case CLASS:
                    names.addFirst(name);
                    break;
                case PACKAGE:
                    packages.addFirst(name);
                    break;
                case LOCAL:
                    names.addFirst(name);
                    local = true;
                    break;
                default:
                    break;
            }
        }
        return new Triple<List<String>, List<String>, Boolean>(packages, names, local);
    }

    @Override
    public String getString(int v) {
        String string = strings.getItem(v);
        // Throws NullPointerException if the list has no string for that index.
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }
}
