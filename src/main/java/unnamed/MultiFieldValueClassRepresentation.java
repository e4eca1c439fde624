/*
 * Holds the ordered name-to-type pairs of a multi-field value class and a map built from them for
 * name lookups. The constructor rejects lists in which a name appears twice.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class MultiFieldValueClassRepresentation<Type extends Annotated> extends ScopedResults<Type> {
    public final List<HeaderPair<Name, Type>> underlyingPropertyNamesToTypes;
    public final Map<Name, Type> nameToTypeMap;

    public MultiFieldValueClassRepresentation(List<? extends HeaderPair<Name, ? extends Type>> underlyingPropertyNamesToTypes) {
        super(null);
        Intrinsics.checkNotNullParameter(underlyingPropertyNamesToTypes, "underlyingPropertyNamesToTypes");
        this.underlyingPropertyNamesToTypes = (List) underlyingPropertyNamesToTypes;
        // Duplicate names collapse in the map, so [(a, T1), (a, T2)] gives a map of size 1 against
        // a list of size 2 and the constructor throws.
        Map nameToTypeMap = MapFactory.toMap((Iterable) getEntries());
        if (nameToTypeMap.size() != getEntries().size()) {
            throw new IllegalArgumentException("Some properties have the same names".toString());
        }
        this.nameToTypeMap = nameToTypeMap;
    }

    @Override
    public List<HeaderPair<Name, Type>> getEntries() {
        return this.underlyingPropertyNamesToTypes;
    }

    @Override
    public boolean contains(Name name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return this.nameToTypeMap.containsKey(name);
    }

    @Override
    public String toString() {
        // Only the list is printed; the map is derived from it.
        return "MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes=" + getEntries() + ")";
    }
}
