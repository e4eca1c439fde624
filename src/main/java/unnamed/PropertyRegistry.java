/*
 * Keeps values reachable both as an iterable of indexed entries and by name, where typed puts use
 * the Java class name of a Kotlin class key. Subclasses supply the map, the entries and the
 * name-based put; PropertyDelegate reads one fixed entry position, so the entries' order must stay
 * stable.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.reflect.KClass;

public abstract class PropertyRegistry<K, V> implements Iterable<V>, KMappedMarker {
  public abstract Map2<K, V> getMap();

  public abstract IndexedValues<V> getEntries();

  public abstract void putByName(String str, V value);

  public final void putTyped(KClass<? extends K> key, V value) {
    NullChecks.checkParameter(key, "tClass");
    NullChecks.checkParameter(value, "value");
    String name = JvmClassMappingKt.getJavaClass(key).getName();
    NullChecks.checkNotNull(name);
    putByName(name, value);
  }

  public final boolean isEmpty() {
    return getEntries().size() == 0;
  }

  @Override // java.lang.Iterable
  public final Iterator<V> iterator() {
    return getEntries().iterator();
  }

  public static abstract class PropertyDelegate<K, V, T extends V> {
    public final int index;

    public PropertyDelegate(int index) {
      this.index = index;
    }

    public final T getValue(PropertyRegistry<K, V> thisRef) {
      NullChecks.checkParameter(thisRef, "thisRef");
      // The cast is unchecked, so a wrong index or type fails at the caller, not here.
      return (T) thisRef.getEntries().get(this.index);
    }
  }
}
