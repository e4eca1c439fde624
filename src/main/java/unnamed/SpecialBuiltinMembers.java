/*
 * Builds fixed lookup tables once, at class initialization, from eight Java member paths on enum,
 * map, collection and string bases and the Kotlin names they map to. From that one map it derives
 * Kotlin names grouped back to Java short names, the Kotlin-side fully qualified member names, and
 * the sets of Java paths and short names. Accessors return these shared tables directly.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class SpecialBuiltinMembers {
    public static final SpecialBuiltinMembers INSTANCE = new SpecialBuiltinMembers();

    public static final Map<FqName, Name> fqNameToName;

    public static final Map<Name, List<Name>> nameToAlternatives;

    public static final Set<FqName> methodFqNames;

    public static final Set<FqName> fqNames;

    public static final Set<Name> names;

    static {
        FqNameUnsafe enumBase = JavaToKotlinClassMap.Mappings.enumBase;
        fqNameToName = MapFactory.mapOf(new HeaderPair[]{PairFactory.of(FqNameFactory.childOfUnsafe(enumBase, "name"), JavaToKotlinClassMap.nameField), PairFactory.of(FqNameFactory.childOfUnsafe(enumBase, "ordinal"), Name.identifier("ordinal")), PairFactory.of(FqNameFactory.child(JavaToKotlinClassMap.Mappings.mapBase, "size"), Name.identifier("size")), PairFactory.of(FqNameFactory.child(JavaToKotlinClassMap.Mappings.collectionBase, "size"), Name.identifier("size")), PairFactory.of(FqNameFactory.childOfUnsafe(JavaToKotlinClassMap.Mappings.stringBase, "length"), Name.identifier("length")), PairFactory.of(FqNameFactory.child(JavaToKotlinClassMap.Mappings.collectionBase, "keys"), Name.identifier("keySet")), PairFactory.of(FqNameFactory.child(JavaToKotlinClassMap.Mappings.collectionBase, "values"), Name.identifier("values")), PairFactory.of(FqNameFactory.child(JavaToKotlinClassMap.Mappings.collectionBase, "entries"), Name.identifier("entrySet"))});
        // Pairs each key's short name with its mapped name, then groups by the mapped name.
        // Duplicates are kept, so "size" collects two "size" entries, one from the map member and
        // one from the collection member.
        Iterable<Map.Entry<FqName, Name>> iterable = (Iterable) fqNameToName.entrySet();
        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Map.Entry entry : iterable) {
            list.add(new HeaderPair(((FqName) entry.getKey()).shortName(), entry.getValue()));
        }
        Map map = new LinkedHashMap();
        for (HeaderPair headerPair : (ArrayList<HeaderPair>) list) {
            Name name = (Name) headerPair.getSecond();
            List list2 = (List) map.get((Object) name);
            if (list2 == null) {
                ArrayList list3 = new ArrayList();
                map.put(name, list3);
                list2 = list3;
            }
            list2.add((Name) headerPair.getFirst());
        }
        // Copies each group into its own list, sized for the number of groups, keeping first-seen
        // order.
        Map linkedHashMap = new LinkedHashMap(MapFactory.mapCapacity(map.size()));
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry2 = (Map.Entry) it.next();
            linkedHashMap.put(entry2.getKey(), CollectionsKt.toList((Iterable) entry2.getValue()));
        }
        nameToAlternatives = linkedHashMap;
        Set linkedHashSet = new LinkedHashSet();
        Iterator<Map.Entry<FqName, Name>> iterator2 = fqNameToName.entrySet().iterator();
        while (iterator2.hasNext()) {
            Map.Entry<FqName, Name> next = iterator2.next();
            JavaClassMapper classMapper = JavaClassMapper.INSTANCE;
            // Maps the member's owning Java class to a Kotlin class id and appends the mapped
            // name, so collection "keys" ends in "keySet". A missing mapping makes checkNotNull
            // throw during class initialization.
            FqNameUnsafe unsafe = next.getKey().parent().toUnsafe();
            Intrinsics.checkNotNullExpressionValue(unsafe, "toUnsafe(...)");
            ClassId mapJavaToKotlin = classMapper.mapJavaToKotlin(unsafe);
            Intrinsics.checkNotNull(mapJavaToKotlin);
            linkedHashSet.add(mapJavaToKotlin.asFqName().child(next.getValue()));
        }
        methodFqNames = linkedHashSet;
        // fqNames is the key-set view of fqNameToName, not a separate copy.
        Set<FqName> keySet = fqNameToName.keySet();
        fqNames = keySet;
        Iterable<FqName> iterable2 = (Iterable) keySet;
        Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
        Iterator it2 = iterable2.iterator();
        while (it2.hasNext()) {
            arrayList2.add(((FqName) it2.next()).shortName());
        }
        // The short names of the eight keys collapse to seven, because both size members share the
        // short name "size".
        names = CollectionsKt.toSet((Iterable) arrayList2);
    }

    public final Map<FqName, Name> getFqNameToName() {
        return fqNameToName;
    }

    public final List<Name> getAlternatives(Name name1) {
        Intrinsics.checkNotNullParameter(name1, "name1");
        List<Name> list = nameToAlternatives.get(name1);
        // Returns an empty list, never null, for a name that has no group.
        return list == null ? CollectionsKt.emptyList() : list;
    }

    public final Set<FqName> getFqNames() {
        return fqNames;
    }

    public final Set<Name> getNames() {
        return names;
    }
}
