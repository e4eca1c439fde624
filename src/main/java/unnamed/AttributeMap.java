/*
 * Keeps a set of Mergeable attributes in slots indexed by the id that the shared factory gives
 * each attribute's snapshot. The constructor fills those slots. union, intersect, add and remove
 * read them through getEntries and build their results through factory.create instead of changing
 * this map. union and intersect walk every id the factory reports and let the attribute types
 * merge slot by slot. An empty result from create is the shared EMPTY instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class AttributeMap extends IndexedMapHolder<Mergeable<?>, Mergeable<?>> implements Iterable<Mergeable<?>>, KMappedMarker {
    /**
     * Declared before EMPTY, so static initialisation has already set it when EMPTY's constructor
     * runs.
     */
    public static final AttributeMapFactory factory = new AttributeMapFactory();

    /**
     * Shared empty instance; factory.create returns it for any empty list, so empty results are
     * not reallocated.
     */
    public static final AttributeMap EMPTY = new AttributeMap(CollectionsKt.emptyList());

    public static final AttributeMap getEmpty() {
        return EMPTY;
    }

    public AttributeMap(List<? extends Mergeable<?>> attributes) {
        for (Mergeable<?> attribute : attributes) {
            // Slots are keyed by the snapshot, so the id comes from the snapshot rather than from
            // the live attribute.
            putTyped(attribute.snapshot(), attribute);
        }
    }

    public AttributeMap(Mergeable<?> attribute) {
        this(CollectionsKt.listOf(attribute));
    }

    @Override
    public Map2<Mergeable<?>, Mergeable<?>> getMap() {
        return factory;
    }

    public final AttributeMap union(AttributeMap other) {
        Intrinsics.checkNotNullParameter(other, "other");

        // Only the both-empty case is shortcut. If just one side is empty, the loop still runs so
        // each attribute of the other side passes through its own union.
        if (isEmpty() && other.isEmpty()) {
            return this;
        } else {
            ArrayList out = new ArrayList<Mergeable<?>>();
            Iterator ids = factory.getIds().iterator();

            while (ids.hasNext()) {
                int idx = ((Number) ids.next()).intValue();

                Mergeable own = (Mergeable) this.getEntries().get(idx);
                // Example: this fills slots 0 and 1, other fills 1 and 2. Slot 0 gives
                // own.union(null), slot 1 gives own.union(theirs), and slot 2 gives
                // theirs.union(null). Slots empty on both sides give null. union is therefore
                // always called on a non-null receiver.
                Mergeable merged = own != null ?
                    own.union((Mergeable) other.getEntries().get(idx))
                    : (other.getEntries().get(idx) != null ?
                        ((Mergeable) other.getEntries().get(idx)).union(own)
                        : null);

                // A null merge result is dropped, so that slot is absent from the new map.
                CollectionBuildersKt.addIfNotNull(out, merged);
            }

            return factory.create((List) out);
        }
    }

    /**
     * Tests whether the slot for the attribute's id is occupied, not equality. A different
     * attribute with the same snapshot id counts as contained.
     */
    public final boolean contains(Mergeable<?> attribute) {
        Intrinsics.checkNotNullParameter(attribute, "attribute");

        int idx = factory.getId(attribute.snapshot());

        return this.getEntries().get(idx) != null;
    }

    public final AttributeMap intersect(AttributeMap other) {
        Intrinsics.checkNotNullParameter(other, "other");

        if (isEmpty() && other.isEmpty()) {
            return this;
        } else {
            ArrayList out = new ArrayList<Mergeable<?>>();
            Iterator ids = factory.getIds().iterator();

            while (ids.hasNext()) {
                int idx = ((Number) ids.next()).intValue();

                Mergeable own = (Mergeable) this.getEntries().get(idx);
                // Same slot walk as union, with intersect as the merge. What intersect does with a
                // null argument is decided by the attribute type.
                Mergeable merged = own != null ?
                    own.intersect((Mergeable) other.getEntries().get(idx))
                    : (other.getEntries().get(idx) != null ?
                        ((Mergeable) other.getEntries().get(idx)).intersect((Mergeable) own)
                        : null);

                CollectionBuildersKt.addIfNotNull(out, merged);
            }

            return factory.create((List) out);
        }
    }

    public final AttributeMap add(Mergeable<?> attribute) {
        Intrinsics.checkNotNullParameter(attribute, "attribute");

        // Since contains checks the slot, adding an attribute whose slot is already taken returns
        // this unchanged and keeps the existing value.
        if (contains(attribute)) {
            return this;
        } else if (isEmpty()) {
            return new AttributeMap((Mergeable)attribute);
        } else {
            // Copies the current attributes into a list, appends the new one and rebuilds the map
            // through the factory.
            List attributes = CollectionsKt.plus((Collection)CollectionsKt.toList((Iterable)this), attribute);
            return factory.create((List) attributes);
        }
    }

    public final AttributeMap remove(Mergeable<?> attribute) {
        Intrinsics.checkNotNullParameter(attribute, "attribute");

        if (isEmpty()) {
            return this;
        } else {
            Iterable collection = getEntries();
            ArrayList out = new ArrayList<Mergeable<?>>();
            Iterator iterator = collection.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                Mergeable it = (Mergeable) element;

                // Removal matches by equals, not by slot id, so an attribute that shares an id but
                // is not equal stays.
                if (!Intrinsics.areEqual(it, attribute)) {
                    out.add(element);
                }
            }

            // Unchanged size means nothing matched, so the same instance is returned.
            if (out.size() == getEntries().size()) {
                return this;
            } else {
                return factory.create((List) out);
            }
        }
    }

    public static final class AttributeMapFactory extends Map2<Mergeable<?>, Mergeable<?>> {
        public AttributeMapFactory() {}

        @Override
        public int getOrCompute(ConcurrentHashMap<String, Integer> map, String key, Function1<? super String, Integer> compute) {
            Intrinsics.checkNotNullParameter(map, "<this>");
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(compute, "compute");
            Integer out = map.get(key);
            int id;
            if (out == null) {
                synchronized (map) {
                    out = map.get(key);
                    if (out == null) {
                        out = compute.invoke(key);
                        map.putIfAbsent(key, out.intValue());
                    }

                    Intrinsics.checkNotNull(out);
                    id = out.intValue();
                }
            } else {
                id = out.intValue();
            }

            return id;
        }

        public final AttributeMap create(List<? extends Mergeable<?>> attributes) {
            Intrinsics.checkNotNullParameter(attributes, "attributes");
            // An empty list gives the shared EMPTY instead of a new map.
            return attributes.isEmpty() ? this.empty() : new AttributeMap(attributes);
        }

        public final AttributeMap empty() {
            return AttributeMap.getEmpty();
        }
    }
}
