/*
 * Fixed-capacity last-in, first-out pool; acquire returns null when it is empty. Release does not
 * check for null or duplicates, so both take up slots.
 */
package unnamed;

public class ObjectPool<T> implements Cache<T>
{
    public final Object[] pool;
    public int size;

    public ObjectPool(int size)
    {
        if(size <= 0)
            throw new IllegalArgumentException("The max pool size must be > 0");

        pool = new Object[size];
    }

    @Override
    public boolean release(T instance)
    {
        // A full pool refuses the instance and returns false.
        if(size < pool.length)
        {
            pool[size] = instance;

            size++;

            return true;
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire()
    {
        if(size > 0)
        {
            final int lastPosition = size - 1;

            final T item = (T)pool[lastPosition];

            // Clearing the slot keeps the pool from holding a reference to the handed-out object.
            pool[lastPosition] = null;

            size--;

            return item;
        }

        else
            return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void releaseAll(T[] array, int maxCount)
    {
        // For example, maxCount 10 with a 4-element array handles 4 items; items left over once
        // the pool is full are dropped.
        if(maxCount > array.length)
            maxCount = array.length;

        for(int i = 0; i < maxCount; i++)
        {
            final T item = array[i];

            if(size < pool.length)
            {
                pool[size] = item;

                size++;
            }
        }
    }
}
