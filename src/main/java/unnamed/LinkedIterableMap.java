package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Таблица, допускающая повторный обход и удаление во время обхода.
 *
 * @param <K> Тип ключей.
 * @param <V> Тип значений.
 */
public class LinkedIterableMap<K, V> implements Iterable<Map.Entry<K, V>>
{
   /**
    * Listeners are weak keys, so an iterator nobody references anymore drops out and stops getting
    * removal callbacks. The Boolean value carries no meaning.
    */
   public final WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();

   /**
    * head is the eldest entry and tail the newest. Both are null when the table is empty.
    */
   public Entry<K, V> head, tail;

   /**
    * append raises size, and only a remove that finds its key lowers it.
    */
   public int size = 0;

   /**
    * Возвращает самый старый добавленный элемент или {@code null}.
    */
   public Map.Entry<K, V> getEldest()
   {
      return this.head;
   }

   /**
    * Поиск элемента по ключу.
    * <p>
    * Сложность: O(n).
    *
    * @param key Ключ для поиска.
    */
   public Entry<K, V> find(K key)
   {
      Entry<K, V> elm = this.head;
      while (elm != null && !elm.key.equals(key)) {
         elm = elm.next;
      }
      return elm;
   }

   /**
    * Итератор, идущий по текущим связям таблицы с учетом добавлений и
    * удалений во время обхода.
    */
   public ForwardIterator forwardIterator()
   {
      ForwardIterator it = new ForwardIterator();
      this.iterators.put(it, Boolean.FALSE); //К ключу слабая ссылка
      return it;
   }

   /**
    * Итератор, обходящий таблицу в обратном порядке;
    * работает как {@link #iterator()}.
    */
   public Iterator<Map.Entry<K, V>> descendingIterator()
   {
      // Starts at tail and stops at head, both fixed when the iterator is created.
      DescendingIterator<K, V> it = new DescendingIterator<>(this.tail, this.head);
      this.iterators.put(it, Boolean.FALSE); //К ключу слабая ссылка
      return it;
   }

   /**
    * Возвращает самый новый добавленный элемент или {@code null}.
    */
   public Map.Entry<K, V> getNewest()
   {
      return this.tail;
   }

   /**
    * Сравнение двух отображений. Важен порядок вставки.
    * <p>
    * Сложность: O(n).
    *
    * @param obj Другое отображение.
    */
   @Override
   public boolean equals(Object obj)
   {
      if (obj == this) {
         return true;
      }

      if (!(obj instanceof LinkedIterableMap)) {
         return false;
      }
      LinkedIterableMap<K, V> map = (LinkedIterableMap<K, V>)obj;
      // Different sizes return false without walking either table.
      if (size() != map.size()) {
         return false;
      }

      Iterator<Map.Entry<K, V>> thisIterator = iterator();
      Iterator obIterator = map.iterator();
      // Entries are compared pairwise in insertion order, so the same pairs in a different order
      // are unequal.
      while (thisIterator.hasNext() && obIterator.hasNext()) {
         Map.Entry<K, V> thisNext = thisIterator.next();
         Object otherNext = obIterator.next();
         if ((thisNext == null && otherNext != null)
               || (thisNext != null && !thisNext.equals(otherNext))) {
            return false;
         }
      }
      return !thisIterator.hasNext() && !obIterator.hasNext();
   }

   /**
    * Добавить элемент (в конец).
    * <p>
    * Сложность: O(1).
    *
    * @param key Ключ.
    * @param v   Значение.
    */
   public Entry<K, V> append(K key, V v)
   {
      Entry<K, V> newElm = new Entry<>(key, v);
      ++this.size;

      Entry<K, V> last = this.tail;
      if (last == null) {
         this.head = this.tail = newElm;
      }
      else {
         last.next = newElm;
         newElm.prev = last;
         this.tail = newElm;
      }
      return newElm;
   }

   /**
    * Добавляет запись без обновления значения, если такой ключ
    * уже существует.
    * <p>
    * Сложность: O(n).
    *
    * @param key Ключ.
    * @param val Новое значение.
    */
   public V putIfAbsent(K key, V val)
   {
      Entry<K, V> cur = find(key);
      if (cur != null) {
         return cur.value;
      }

      append(key, val);
      return null;
   }

   /**
    * Удалить запись по ключу.
    * <p>
    * Сложность: O(n).
    *
    * @param key Ключ.
    */
   public V remove(K key)
   {
      Entry<K, V> toRemove = find(key);
      if (toRemove == null) {
         return null;
      }
      --this.size;

      // Listeners must run before unlinking. They step from the removed entry through its prev and
      // next links, which are rewired and cleared below.
      if (!this.iterators.isEmpty()) {
         for (RemovalListener<K, V> it : this.iterators.keySet()) {
            it.onRemove(toRemove);
         }
      }

      Entry<K, V> prev = toRemove.prev;
      if (prev != null) {
         prev.next = toRemove.next;
      }
      else { //Новое начало
         this.head = toRemove.next;
      }

      Entry<K, V> next = toRemove.next;
      if (next != null) {
         next.prev = prev;
      }
      else { //Новый конец
         this.tail = prev;
      }

      // Clearing the links stops a removed entry from reaching its former neighbours.
      toRemove.next = toRemove.prev = null;
      return toRemove.value;
   }

   /**
    * Хеш-код — сумма хеш-кодов записей.
    * <p>
    * Сложность: O(n).
    */
   @Override
   public int hashCode()
   {
      int h = 0;
      for (Map.Entry<K, V> iterator : this) {
         h += iterator.hashCode();
      }
      return h;
   }

   /**
    * Итератор в порядке вставки, учитывающий удаления во время обхода;
    * элементы, добавленные после его создания, не обходятся.
    */
   @Override
   public Iterator<Map.Entry<K, V>> iterator()
   {
      AscendingIterator<K, V> it = new AscendingIterator<>(this.head, this.tail);
      this.iterators.put(it, Boolean.FALSE); //К ключу слабая ссылка
      return it;
   }

   /**
    * Возвращает кол-во элементов.
    */
   public int size()
   {
      return this.size;
   }

   /**
    * Возвращает строку, описывающую таблицу.
    */
   @Override
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("[");
      for (Iterator<Map.Entry<K, V>> it = iterator(); it.hasNext(); ) {
         Map.Entry<K, V> kv = it.next();
         sb.append(kv.toString());
         if (it.hasNext()) {
            sb.append(", ");
         }
      }
      sb.append("]");
      return sb.toString();
   }

   /**
    * remove() calls this while the entry is still linked into the table.
    */
   public static abstract class RemovalListener<K, V>
   {
      public abstract void onRemove(Entry<K, V> toRemove);
   }

   /**
    * Walks from start to end inclusive. end is fixed at creation, so later appends are not
    * visited. Removal callbacks keep next and end on live entries.
    */
   public static abstract class BaseIterator<K, V> extends RemovalListener<K, V>
         implements Iterator<Map.Entry<K, V>>
   {

      public Entry<K, V> end;
      public Entry<K, V> next;

      public BaseIterator(Entry<K, V> start, Entry<K, V> end)
      {
         this.end = end;
         this.next = start;
      }

      @Override
      public void onRemove(Entry<K, V> toRemove)
      {
         // Removing the only entry left in the range ends the walk.
         if (this.end == toRemove && toRemove == this.next) {
            this.next = this.end = null; //Теперь все пусто
         }
         // If end is removed, the range shrinks by one step toward start.
         if (this.end == toRemove) {
            this.end = stepBack(this.end);
         }
         // For A,B,C with next=B and end=C, removing B moves next to C.
         if (this.next == toRemove) {
            this.next = advance();
         }
      }

      @Override
      public Map.Entry<K, V> next()
      {
         Entry<K, V> r = this.next;
         this.next = advance();
         return r;
      }

      /**
       * Бонусом получается {@code null}, то есть выход за
       * границы итерации.
       *
       * @return Следующий в обходе элемент.
       */
      public final Entry<K, V> advance()
      {
         return this.next == this.end || this.end == null
               ? null
               : stepAhead(this.next);
      }

      @Override
      public boolean hasNext()
      {
         return this.next != null;
      }

      public abstract Entry<K, V> stepBack(Entry<K, V> e);

      public abstract Entry<K, V> stepAhead(Entry<K, V> e);

   }

   public static class AscendingIterator<K, V> extends BaseIterator<K, V>
   {

      public AscendingIterator(Entry<K, V> start, Entry<K, V> end)
      {
         super(start, end);
      }

      @Override
      public Entry<K, V> stepBack(Entry<K, V> e)
      {
         return e.prev;
      }

      @Override
      public Entry<K, V> stepAhead(Entry<K, V> e)
      {
         return e.next;
      }
   }

   public static class DescendingIterator<K, V> extends BaseIterator<K, V>
   {

      public DescendingIterator(Entry<K, V> start, Entry<K, V> end)
      {
         super(start, end);
      }

      @Override
      public Entry<K, V> stepBack(Entry<K, V> e)
      {
         return e.next;
      }

      @Override
      public Entry<K, V> stepAhead(Entry<K, V> e)
      {
         return e.prev;
      }
   }

   /**
    * started means the next call returns the current head. current is the entry last returned.
    */
   public class ForwardIterator extends RemovalListener<K, V> implements Iterator<Map.Entry<K, V>>
   {

      public boolean started = true;
      public Entry<K, V> current;

      @Override
      public void onRemove(Entry<K, V> toRemove)
      {
         // Stepping back to the predecessor keeps the following entry next in line. If the head
         // was removed, the walk restarts from the new head.
         if (toRemove == this.current) {
            this.current = this.current.prev;
            this.started = this.current == null;
         }
      }

      @Override
      public Map.Entry<K, V> next()
      {
         if (started) {
            started = false;
            current = head;
         }
         else {
            current = current != null
                  ? current.next
                  : null;
         }
         return current;
      }

      /**
       * Reads head and current.next at call time, so appends made after the last next() are seen.
       */
      @Override
      public boolean hasNext()
      {
         return started
               ? head != null
               : current != null && current.next != null;
      }
   }

   /**
    * Key and value are fixed, and setValue always throws. equals and hashCode call key and value
    * directly, so neither may be null.
    */
   public static class Entry<K, V> implements Map.Entry<K, V>
   {
      public final K key;
      public final V value;
      public Entry<K, V> next;
      public Entry<K, V> prev;

      public Entry(K key, V value)
      {
         this.key = key;
         this.value = value;
      }

      @Override
      public boolean equals(Object o)
      {
         if (o == this) {
            return true;
         }

         if (!(o instanceof Entry)) {
            return false;
         }
         Entry<K, V> e2 = (Entry<K, V>)o;

         return key.equals(e2.key) && value.equals(e2.value);
      }

      @Override
      public K getKey()
      {
         return key;
      }

      @Override
      public V getValue()
      {
         return value;
      }

      @Override
      public int hashCode()
      {
         return key.hashCode() ^ value.hashCode();
      }

      @Override
      public V setValue(V p1)
      {
         throw new UnsupportedOperationException(
               "An entry modification is not supported");
      }

      @Override
      public String toString()
      {
         return key + "=" + value;
      }
   }
}
