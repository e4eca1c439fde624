/*
 * Read-only list holding one value at a given index. size is always 1, get returns the value for
 * that index and null for any other, set throws IllegalStateException, and the iterator yields the
 * value once, ignoring the index.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class SingleItemList<T> extends IndexedValues<T> {
  public final T value;
  public final int index;

  public SingleItemList(T value, int index) {
    super(null);
    this.value = value;
    this.index = index;
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public void set(int index, T value) {
    throw new IllegalStateException();
  }

  public final int getIndex() {
    return index;
  }

  public final T getValue() {
    return value;
  }

  @Override
  public T get(int index) {
    return index == this.index ? value : null;
  }

  @Override
  public Iterator<T> iterator() {
    final class SingleItemIterator implements Iterator<T>, KMappedMarker {
      /**
       * Cleared by the first next, so hasNext then reports false and another next throws
       * NoSuchElementException.
       */
      public boolean hasMore = true;

      @Override
      public boolean hasNext() {
        return hasMore;
      }

      @Override
      public T next() {
        if (!hasMore) {
          throw new NoSuchElementException();
        }
        hasMore = false;
        return SingleItemList.this.getValue();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
    }
    return new SingleItemIterator();
  }
}
