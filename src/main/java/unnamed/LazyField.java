/*
 * Holds a protobuf message lazily and wraps map iteration so that entries whose values are
 * LazyField objects expose the resolved message instead of the field. EntryIterator passes hasNext
 * and remove straight through and rewraps matching entries in LazyEntry. LazyEntry reads through
 * LazyField.getValue, and its setValue accepts only MessageLite. equals, hashCode and toString all
 * delegate to the message returned by getValue, so each of them goes through getValue3 first.
 */
package unnamed;

import com.google.protobuf.MessageLite;
import java.util.Iterator;
import java.util.Map;

public class LazyField extends LazyMessageField {
    public static class EntryIterator<K> implements Iterator<Map.Entry<K, Object>> {
        public Iterator<Map.Entry<K, Object>> iterator;

        public EntryIterator(Iterator<Map.Entry<K, Object>> iterator) {
            super();
            this.iterator = iterator;
        }

        @Override
        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override
        public void remove() {
            this.iterator.remove();
        }

        @Override
        public Map.Entry<K, Object> next() {
            Map.Entry entry = (Map.Entry)this.iterator.next();
            // Only entries holding a LazyField are wrapped. Any other entry is returned unchanged,
            // so callers see plain values in both cases.
            if(entry.getValue() instanceof LazyField) {
                return new LazyEntry<K>(entry);
            }

            return entry;
        }
    }

    public static class LazyEntry<K> implements Map.Entry<K, Object> {
        public Map.Entry<K, LazyField> entry;

        public LazyEntry(Map.Entry<K, LazyField> entry) {
            super();
            this.entry = entry;
        }

        public LazyField getLazyField() {
            return this.entry.getValue();
        }

        @Override
        public K getKey() {
            return this.entry.getKey();
        }

        public Object getValue() {
            LazyField field = this.entry.getValue();
            // A missing field maps to a null value rather than a NullPointerException.
            if(field == null) {
                return null;
            }

            return field.getValue();
        }

        public Object setValue(Object value) {
            // Non-MessageLite values are rejected here, before the cast that setValue3 requires.
            if(!(value instanceof MessageLite)) {
                throw new IllegalArgumentException("LazyField now only used for MessageSet, "
                        + "and the value of MessageSet must be an instance of MessageLite");
            }

            return this.entry.getValue().setValue3((MessageLite)value);
        }
    }

    public MessageLite lazyValue;

    public boolean equals(Object obj) {
        return this.getValue().equals(obj);
    }

    public MessageLite getValue() {
        return this.getValue3(this.lazyValue);
    }

    @Override
    public int hashCode() {
        return this.getValue().hashCode();
    }

    @Override
    public String toString() {
        return this.getValue().toString();
    }
}
