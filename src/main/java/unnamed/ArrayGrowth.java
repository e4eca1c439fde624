/*
 * Appends into caller-managed backing arrays, growing them through newCapacity when they are full.
 * Callers must keep the returned array, since it may be a new one.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ArrayGrowth {

    public static int[] appendInt(int[] array, int size, int value) {
        if (size + 1 > array.length) {
            int[] grown = new int[newCapacity(size)];
            System.arraycopy(array, 0, grown, 0, size);
            array = grown;
        }
        array[size] = value;
        return array;
    }

    public static <T> T[] appendObject(T[] array, int size, T value) {
        if (size + 1 > array.length) {
            // Array.newInstance keeps the runtime component type, so the grown array stays a T[]
            // and not an Object[].
            T[] grown = (T[]) Array.newInstance(array.getClass().getComponentType(), newCapacity(size));
            System.arraycopy(array, 0, grown, 0, size);
            array = grown;
        }
        array[size] = value;
        return array;
    }

    /**
     * Small counts jump to 8 and larger ones double: count 3 gives 8, count 10 gives 20.
     */
    public static int newCapacity(int count) {
        return count <= 4 ? 8 : count * 2;
    }
}
