/*
 * Reads and replaces list-valued message fields addressed by a raw offset through UnsafeAccess.
 * ProtoListSchema expects the field to hold a MessageInternals.ProtoList. GenericListSchema
 * accepts any List and swaps in a modifiable or unmodifiable replacement as needed. Replacements
 * are written back to the same offset, so the offset has to address a list field of the given
 * message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class for working with schema objects that operate on list fields.
 */
public abstract class ListSchema {

  public static final ListSchema FULL_SCHEMA = new GenericListSchema();
  public static final ListSchema LITE_SCHEMA = new ProtoListSchema();

  public ListSchema() {}

  /** Returns the schema that handles any list implementation. */
  public static ListSchema getFullSchema() {
    return FULL_SCHEMA;
  }

  /** Returns the schema for fields that always hold protobuf lists. */
  public static ListSchema getLiteSchema() {
    return LITE_SCHEMA;
  }

  /** Makes the list stored at the given offset immutable. */
  public abstract void makeImmutable2(Object message, long offset);

  /** Merges the src list into the dst list. */
  public abstract <L> void mergeList(Object destMessage, Object srcMessage, long offset);

  /**
   * Get a mutable list of the given field, replacing a list that cannot be modified with a
   * mutable copy.
   */
  public abstract <L> List<L> mutableList(Object message, long offset);

  public static final class ProtoListSchema extends ListSchema {
    @SuppressWarnings("unchecked")
    public static <E> MessageInternals.ProtoList<E> getProtoList(Object message, long offset) {
      // The erased cast to ProtoList is checked here, so a field holding another type throws
      // ClassCastException.
      return (MessageInternals.ProtoList<E>) UnsafeAccess.getObject(message, offset);
    }

    @Override
    public void makeImmutable2(Object message, long offset) {
      getProtoList(message, offset).makeImmutable();
    }

    @Override
    public <E> void mergeList(Object destMessage, Object srcMessage, long offset) {
      MessageInternals.ProtoList<E> dest = getProtoList(destMessage, offset);
      MessageInternals.ProtoList<E> src = getProtoList(srcMessage, offset);
      int size1 = dest.size();
      int size2 = src.size();
      // Elements are appended only when both lists have some. A frozen dest is first copied with
      // room for both lists, e.g. 3 + 4 = 7.
      if (size1 > 0 && size2 > 0) {
        if (!dest.isModifiable()) {
          dest = dest.mutableCopyWithCapacity(size1 + size2);
        }
        dest.addAll(src);
      }
      // When dest was empty, the field ends up referring to the src list object itself. Otherwise
      // it holds dest, which may be the new mutable copy.
      UnsafeAccess.putObject(destMessage, offset, size1 > 0 ? dest : src);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <L> List<L> mutableList(Object message, long offset) {
      MessageInternals.ProtoList<L> list = getProtoList(message, offset);
      if (!list.isModifiable()) {
        int size = list.size();
        // An empty frozen list gets capacity 10; any other frozen list gets double its size, so 4
        // elements become a copy with capacity 8. The copy is stored so later reads see it.
        int newSize = size == 0 ? 10 : size * 2;
        list = list.mutableCopyWithCapacity(newSize);
        UnsafeAccess.putObject(message, offset, list);
      }
      return list;
    }

    public ProtoListSchema() {}
  }

  public static final class GenericListSchema extends ListSchema {
    /**
     * This is the runtime class of the wrapper that Collections.unmodifiableList returns for an
     * empty list. isAssignableFrom matches that class and its subclasses.
     */
    public static final Class<?> UNMODIFIABLE_LIST_CLASS =
        Collections.unmodifiableList(Collections.emptyList()).getClass();

    @SuppressWarnings("unchecked")
    public static <E> List<E> getGenericList(Object message, long offset) {
      return (List<E>) UnsafeAccess.getObject(message, offset);
    }

    @SuppressWarnings("unchecked")
    public static <L> List<L> getMutableList(Object message, long offset, int additionalCapacity) {
      List<L> list = getGenericList(message, offset);
      // An empty field is always replaced, with additionalCapacity as the size hint, by a list
      // type that follows the old one where it is recognised.
      if (list.isEmpty()) {
        if (list instanceof UnmodifiableListView) {
          list = (List) new LazyArrayList(additionalCapacity);
        } else if ((list instanceof RandomAccessMarker) && (list instanceof MessageInternals.ProtoList)) {
          list = ((MessageInternals.ProtoList<L>) list).mutableCopyWithCapacity(additionalCapacity);
        } else {
          list = new ArrayList<>(additionalCapacity);
        }

        UnsafeAccess.putObject(message, offset, list);
      } else if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
        ArrayList<L> newList = new ArrayList<>(list.size() + additionalCapacity);
        newList.addAll(list);
        list = newList;
        UnsafeAccess.putObject(message, offset, list);
      } else if (list instanceof ProtoListSource) {
        LazyArrayList lzyList = new LazyArrayList(list.size() + additionalCapacity);
        lzyList.addAll((ProtoListSource) list);
        list = (List) lzyList;
        UnsafeAccess.putObject(message, offset, list);
      } else if ((list instanceof RandomAccessMarker) && (list instanceof MessageInternals.ProtoList)) {
        MessageInternals.ProtoList<L> proto = (MessageInternals.ProtoList<L>) list;
        // Modifiable proto lists, and list types no branch recognises, are returned unchanged and
        // not written back.
        if (!proto.isModifiable()) {
          list = proto.mutableCopyWithCapacity(list.size() + additionalCapacity);
          UnsafeAccess.putObject(message, offset, list);
        }
      }
      return list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void makeImmutable2(Object message, long offset) {
      List<?> list = (List<?>) UnsafeAccess.getObject(message, offset);
      // An UnmodifiableListView is swapped for its read-only view. Lists already of the wrapper
      // class, and proto lists frozen in place, need no write-back.
      if (list instanceof UnmodifiableListView) {
        list = ((UnmodifiableListView) (List) list).getUnmodifiableView();
      } else if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
        return;
      } else if ((list instanceof RandomAccessMarker) && (list instanceof MessageInternals.ProtoList)) {
        MessageInternals.ProtoList<?> proto = (MessageInternals.ProtoList<?>) list;
        if (proto.isModifiable()) {
          proto.makeImmutable();
        }
        return;
      } else {
        list = Collections.unmodifiableList(list);
      }

      UnsafeAccess.putObject(message, offset, list);
    }

    @Override
    public <E> void mergeList(Object destMessage, Object srcMessage, long offset) {
      List<E> src = getGenericList(srcMessage, offset);
      // Asking for src.size() extra capacity makes dst modifiable before the append below.
      List<E> dst = getMutableList(destMessage, offset, src.size());
      int size1 = dst.size();
      int size2 = src.size();
      if (size1 > 0 && size2 > 0) {
        dst.addAll(src);
      }
      // As in the proto variant, an empty dst leaves the field pointing at the src list.
      UnsafeAccess.putObject(destMessage, offset, size1 > 0 ? dst : src);
    }

    @Override
    public <L> List<L> mutableList(Object message, long offset) {
      return getMutableList(message, offset, 10);
    }

    public GenericListSchema() {}
  }
}
