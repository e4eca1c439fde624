/*
 * Keeps an ordered list of child items, indexed by key, and ties their retain and release calls to
 * the started flag that startItems and stopItems set. An item dropped by removeRange or clearAll
 * goes into pendingDetach and is released at once if started. On the next drawItems it gets one
 * dispatchChanges call, after which the set is emptied.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class KeyedLifecycleList<K, E extends KeyedEmitter<K, ?>> extends ScopedNode {
  public final ArrayList<E> items = new ArrayList<>();
  public final HashMap<K, E> keyedItems = new HashMap<>();
  /**
   * getByKey reads only this weak index, and removeRange and clearAll leave its entries in place,
   * so a removed item can still be found while something else holds it.
   */
  public final HashMap<K, WeakReference<E>> weakKeyedItems = new HashMap<>();
  public HashSet<E> pendingDetach = null;

  public boolean started = false;

  public KeyedLifecycleList() {}

  public KeyedLifecycleList(RefCountedValue parent) {
    super(parent);
  }

  @Override public void drawItems(Frame2 canvas) {
    for (int i = 0, count = items.size(); i < count; i++) {
      E coroutine = items.get(i);
      coroutine.writeTo(canvas, i);
    }

    // Each detached item is dispatched once, and clearing the set keeps it from being dispatched
    // again on later draws.
    if (pendingDetach != null && pendingDetach.size() > 0) {
      for (RefCountedValue coroutine : pendingDetach) {
        coroutine.dispatchChanges(canvas);
      }
      pendingDetach.clear();
    }
  }

  @Override public void startItems() {
    started = true;
    for (RefCountedValue coroutine : items) {
      coroutine.retain();
    }
  }

  @Override public void stopItems() {
    started = false;
    for (RefCountedValue coroutine : items) {
      coroutine.release();
    }
  }

  public void addItem(int idx, E item) {
    Object key = item.key();
    // Duplicates are ignored without a retain: keyed items are matched by key, unkeyed ones by
    // equals against the list.
    if ((key == null && items.contains(item)) || (key != null && keyedItems.containsKey(key))) return;
    items.add(idx, item);
    if (key != null) {
      keyedItems.put((K) key, item);
      weakKeyedItems.put((K) key, new WeakReference<>(item));
    }
    activateItem(item);
  }

  public void add(E item) {
    addItem(items.size(), item);
  }

  public final void activateItem(E item) {
    // Re-adding an item that waits in pendingDetach cancels its final dispatchChanges call, and
    // the item is retained again if the list is started.
    if (pendingDetach != null) {
      pendingDetach.remove(item);
    }
    if (started) {
      item.retain();
    }
  }

  public void addWeakKey(E item) {
    K key = (K) item.key();
    if (key != null) {
      weakKeyedItems.put(key, new WeakReference<>(item));
    }
  }

  public void clearAll() {
    markPendingDetach(items);
    items.clear();
    keyedItems.clear();
  }

  public boolean containsItem(E item) {
    Object key = item.key();
    return (key != null && keyedItems.containsKey(key)) || (key == null && items.contains(item));
  }

  public E getByKey(K key) {
    WeakReference<E> reference = weakKeyedItems.get(key);
    return reference != null ? reference.get() : null;
  }

  public ArrayList<E> getItems() {
    return items;
  }

  /**
   * from is inclusive and to is exclusive. The subList view is read by markPendingDetach and by
   * the key loop before clear(), because clear() empties the view and removes those items from
   * items.
   */
  public void removeRange(int from, int to) {
    List<E> removing = items.subList(from, to);
    markPendingDetach(removing);
    for (E item : removing) {
      K key = (K) item.key();
      if (key != null) {
        keyedItems.remove(key);
      }
    }
    removing.clear();
  }

  public final void markPendingDetach(Collection<E> items) {
    if (pendingDetach == null) {
      pendingDetach = new HashSet<>();
    }
    pendingDetach.addAll(items);

    // Pending items are released now and get their final dispatch on the next draw.
    if (started) {
      for (RefCountedValue item : items) {
        item.release();
      }
    }
  }

  public int itemCount() {
    return items.size();
  }
}
