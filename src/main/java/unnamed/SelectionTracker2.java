/*
 * Tracks selected items by long key in a LongSparseArray and tells registered observers after
 * changes. selectedItems stays null until setSelected with true, toggle, addItems or
 * addAllItemsFrom creates it and sets active; until then, queries report an empty selection.
 * putIds, used by restoreState, creates the array without setting active and stores keys with null
 * values. syncWith then replaces those values from current data, drops keys the data lacks and
 * activates the selection. saveState and restoreState keep the selection-mode flag and ids in a
 * Bundle under optionally prefixed keys.
 */
package unnamed;

import android.os.Bundle;
import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SelectionTracker2<I> {
   /**
    * Independent of the selection itself; only setSelectionMode changes it, and it notifies only
    * on a real change.
    */
   public boolean selectionMode;
   /**
    * True implies selectedItems is non-null, which lets queries read it after checking only
    * active; nothing here sets it back to false.
    */
   public boolean active;
   public LongSparseArray<I> selectedItems;
   /**
    * Told, in the order added, whenever a method notifies.
    */
   public final ArrayList<SelectionObserver> observers = new ArrayList<>();

   public interface SelectionObserver {
     void onChanged();
   }

   public interface ItemFilter<I> {
     boolean apply(I input);
   }

   public interface KeyMapper<T> {
     long apply(T item);
   }

   public SelectionTracker2(SelectionObserver... observers) {
     if (observers != null && observers.length > 0) {
       this.observers.addAll(Arrays.asList(observers));
     }
   }

   public int getSelectionCount() {
     return !active ? 0 : selectedItems.size();
   }

   /**
    * A null filter counts the whole selection.
    */
   public int countMatching(ItemFilter<I> filter) {
     if (filter == null) return getSelectionCount();
     if (!active || selectedItems.size() == 0) return 0;
     int data = 0;
     for (int i = 0; i < selectedItems.size(); i++) {
       if (filter.apply(selectedItems.valueAt(i))) data++;
     }

     return data;
   }

   public I findFirst(ItemFilter<I> filter) {
     if (!active) return null;
     int ii = 0, size;
     for (ii = 0, size = selectedItems.size(); ii < size; ii++) {
       I item = selectedItems.valueAt(ii);
       if (filter.apply(item)) {
         return item;
       }
     }
     return null;
   }

   public boolean isSelected(long id) {
     return active && selectedItems.indexOfKey(id) >= 0;
   }

   public boolean anyMatch(ItemFilter<I> filter) {
     if (filter == null || !active || selectedItems.size() == 0) return false;
     for (int i = 0; i < selectedItems.size(); i++) {
       if (filter.apply(selectedItems.valueAt(i))) {
         return true;
       }
     }
     return false;
   }

   /**
    * An empty or inactive selection gives false rather than true.
    */
   public boolean allMatch(ItemFilter<I> filter) {
     if (filter == null || !active || selectedItems.size() == 0) return false;

     for (int i = 0; i < selectedItems.size(); i++) {
       if (!filter.apply(selectedItems.valueAt(i)))
         return false;
     }
     return true;
   }

   /**
    * Only keys matter. With nothing selected, the answer is true just when items is empty too.
    */
   public boolean containsAllKeys(LongSparseArray<I> items) {
     if (!active || selectedItems.size() == 0) {
       return items.size() == 0;
     }
     for (int i = 0; i < items.size(); i++) {
       long key = items.keyAt(i);
       if (selectedItems.indexOfKey(key) < 0) {
         return false;
       }
     }
     return true;
   }

   public long[] getSelectedIds() {
     return collectIds(null, null);
   }

   public long[] getSelectedIdsBy(KeyMapper<I> keyMapper) {
     return collectIds(null, keyMapper);
   }

   public long[] getSelectedIdsWhere(ItemFilter<I> filter) {
     return collectIds(filter, null);
   }

   /**
    * With neither selector nor mapper, it copies the keys straight out in the array's ascending
    * key order. Otherwise each value that passes selector contributes its mapped key, or its
    * stored key when keyMapper is null, and Long.MIN_VALUE results are dropped. For example, keys
    * 3 and 7 with a mapper giving 30 and Long.MIN_VALUE yield [30].
    */
   public long[] collectIds(ItemFilter<I> selector, KeyMapper<I> keyMapper) {
     if (active && selectedItems.size() != 0) {
       int i, elementCount = selectedItems.size();
       if (selector == null && keyMapper == null) {
         long[] data = new long[elementCount];
         for (i = 0; i < elementCount; i++) {
           data[i] = selectedItems.keyAt(i);
         }
         return data;
       } else {
         ArrayList<Long> tmp = new ArrayList<>(elementCount);
         for (i = 0; i < elementCount; i++) {
           I item = selectedItems.valueAt(i);
           if (selector == null || selector.apply(item)) {
             long key;
             if (keyMapper != null) {
               key = keyMapper.apply(item);
             } else {
               key = selectedItems.keyAt(i);
             }

             // Long.MIN_VALUE marks an item without a key
             if (key != Long.MIN_VALUE) {
               tmp.add(key);
             }
           }
         }

         return Utilities.toLongArray(tmp);
       }
     } else {
       return PrimitiveArrays.EMPTY_LONG_ARRAY;
     }
   }

   /**
    * Does not check active, so after putIds alone it returns one null per restored id.
    */
   public List<I> getSelectedItems() {
     ArrayList<I> items = new ArrayList<>(selectedItems != null ? selectedItems.size() : 0);
     if (selectedItems != null) {
       for (int i = 0; i < selectedItems.size(); i++) {
         items.add(selectedItems.valueAt(i));
       }
     }

     return items;
   }

   /**
    * getBoolean falls back to false when the key is absent. putIds neither notifies nor sets
    * active; a later syncWith fills the values and activates the selection.
    */
   public void restoreState(Bundle data, String prefix) {
     if (data != null) {
       setSelectionMode(data.getBoolean(joinKey(prefix, "selectionMode")));
       putIds(data.getLongArray(joinKey(prefix, "selectedIds")));
     }
   }

   public void saveState(Bundle data, String prefix) {
     // Nothing is written while the selection is empty or inactive, and that includes the
     // selection mode.
     if (data != null && getSelectionCount() != 0) {
       data.putBoolean(joinKey(prefix, "selectionMode"), isSelectionMode());
       data.putLongArray(joinKey(prefix, "selectedIds"), getSelectedIds());
     }
   }

   /**
    * For example, prefix grid and key selectedIds give grid.selectedIds; an empty prefix leaves
    * key unchanged.
    */
   public final String joinKey(String prefix, String key) {
     if (StringUtils.isEmpty(prefix)) return key;
     return prefix + "." + key;
   }

   public boolean isSelectionMode() {
     return selectionMode;
   }

   /**
    * valueAt(0) holds the smallest key, not the earliest selected item.
    */
   public I getFirstSelected() {
     if (!active || selectedItems.size() == 0) {
       return null;
     }
     return selectedItems.valueAt(0);
   }

   /**
    * Iterates the live list with for-each, so an observer must not add observers from onChanged,
    * or ConcurrentModificationException follows.
    */
   public final void notifyObservers() {
     for (SelectionObserver o : observers) {
       o.onChanged();
     }
   }

   public void addObserver(SelectionObserver o) {
     observers.add(o);
   }

   /**
    * Sets the selected state of an item.
    *
    * @param key      item tracking key
    * @param item     data item instance
    * @param selected {@code true} if selected, otherwise {@code false}
    */
   public void setSelected(long key, I item, boolean selected) {
     // Deselecting before anything was selected returns early without creating the array.
     if (selectedItems == null) {
       if (!selected) return;
       selectedItems = new LongSparseArray<>();
       active = true;
     }
     int pos;
     if (selected) {
       pos = selectedItems.indexOfKey(key);
       // The same instance under the same key, compared by ==, skips the notify; a different
       // instance replaces the stored one.
       if (pos >= 0 && selectedItems.valueAt(pos) == item) {
         return;
       }

       selectedItems.put(key, item);
     } else {
       pos = selectedItems.indexOfKey(key);
       if (pos < 0) {
         return;
       }

       selectedItems.removeAt(pos);
     }

     notifyObservers();
   }

   /**
    * Replaces the selected values with the items of the same keys from the given data
    * and drops selections whose keys are missing from it.
    *
    * @param data current items by key
    */
   public void syncWith(LongSparseArray<I> data) {
     if (selectedItems == null || selectedItems.size() <= 0) {
       return;
     }
     // Also activates ids restored by putIds.
     active = true;
     ArrayList<Integer> selectionIndex = null;
     for (int i = 0; i < selectedItems.size(); i++) {
       // get returns null both for absent keys and for keys stored with null, so either case drops
       // the selection.
       I item = data.get(selectedItems.keyAt(i));
       if (item != null) {
         selectedItems.setValueAt(i, item);
       } else {
         if (selectionIndex == null) {
           selectionIndex = new ArrayList<>();
         }
         selectionIndex.add(i);
       }
     }

     if (selectionIndex != null) {
       // from the highest index down, so earlier removals don't shift later ones
       for (int i = selectionIndex.size() - 1; i >= 0; i--) {
         selectedItems.removeAt(selectionIndex.get(i));
       }
       // Replacing values alone doesn't notify; only drops do.
       notifyObservers();
     }
   }

   /**
    * Keys already selected keep their current value, unlike setSelected, and items mapped to
    * Long.MIN_VALUE are skipped. Observers are told once, and only if something was added.
    */
   public void addItems(Collection<I> items, KeyMapper<I> keyMapper) {
     if (selectedItems == null) {
       selectedItems = new LongSparseArray<>(items.size());
       active = true;
     }
     boolean notify = false;
     I item;
     long key;
     for (Iterator<I> it = items.iterator(); it.hasNext(); ) {
       item = it.next();
       key = keyMapper.apply(item);
       if (key != Long.MIN_VALUE && selectedItems.indexOfKey(key) < 0) {
         selectedItems.put(key, item);
         notify = true;
       }
     }

     if (notify) {
       notifyObservers();
     }
   }

   /**
    * Same merge rule as addItems, with keys taken directly from selection and no Long.MIN_VALUE
    * check.
    */
   public void addAllItemsFrom(LongSparseArray<I> selection) {
     if (selectedItems == null) {
       selectedItems = new LongSparseArray<>(selection.size());
       active = true;
     }
     boolean notify = false;
     for (int i = 0; i < selection.size(); i++) {
       long k = selection.keyAt(i);
       I v = selection.valueAt(i);
       if (selectedItems.indexOfKey(k) < 0) {
         selectedItems.put(k, v);
         notify = true;
       }
     }

     if (notify) {
       notifyObservers();
     }
   }

   /**
    * Restores selection from given ids.
    *
    * @param stableIds selected item ids
    */
   public void putIds(long[] stableIds) {
     if (stableIds == null || stableIds.length == 0) {
       return;
     }
     if (selectedItems == null) {
       selectedItems = new LongSparseArray<>(stableIds.length);
     }

     for (long id : stableIds) {
       // append is cheapest for ascending ids, the order getSelectedIds produces. Values stay null
       // until syncWith, and no observer is told.
       selectedItems.append(id, null);
     }
   }

   public void removeKeys(LongSparseArray<I> rhs) {
     if (selectedItems == null || selectedItems.size() == 0) {
       return;
     }

     final int size = selectedItems.size();
     // One slot per current position, set when an rhs key matches; values in rhs are ignored.
     int[] mark = new int[size];
     boolean modified = false;
     int index, i;
     for (i = 0; i < rhs.size(); i++) {
       long key = rhs.keyAt(i);
       index = selectedItems.indexOfKey(key);
       if (index >= 0) {
         modified = true;
         mark[index] = 1;
       }
     }

     if (modified) {
       // from the highest index down, so earlier removals don't shift later ones
       for (i = size - 1; i >= 0; i--) {
         if (mark[i] != 0) {
           selectedItems.removeAt(i);
         }
       }

       notifyObservers();
     }
   }

   /**
    * Removal goes by mapped key, so whatever value is stored under that key is removed, even if it
    * is a different instance.
    */
   public void removeItems(Collection<I> items, KeyMapper<I> keyMapper) {
     if (selectedItems == null) {
       return;
     }
     boolean notify = false;
     I item;
     long key;
     for (Iterator<I> it = items.iterator(); it.hasNext(); ) {
       item = it.next();
       key = keyMapper.apply(item);

       if (key != Long.MIN_VALUE && selectedItems.indexOfKey(key) >= 0) {
         selectedItems.remove(key);
         notify = true;
       }
     }
     if (notify) {
       notifyObservers();
     }
   }

   public void setSelectionMode(boolean b) {
     if (selectionMode != b) {
       selectionMode = b;
       notifyObservers();
     }
   }

   /**
    * active and selectionMode are left as they are.
    */
   public void clear() {
     if (selectedItems != null && selectedItems.size() > 0) {
       selectedItems.clear();
       notifyObservers();
     }
   }

   /**
    * Notifies every time. Returns true when key was added and false when it was removed, so two
    * calls with key 5 select it and then deselect it.
    */
   public boolean toggle(long key, I item) {
     if (selectedItems == null) {
       selectedItems = new LongSparseArray<>();
       active = true;
     }
     boolean selected;
     int pos = selectedItems.indexOfKey(key);
     if (pos < 0) {
       selected = true;
       selectedItems.put(key, item);
     } else {
       selected = false;
       selectedItems.removeAt(pos);
     }

     notifyObservers();
     return selected;
   }
}
