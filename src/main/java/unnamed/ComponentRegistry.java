/*
 * Keeps one instance per class; put replaces and returns the previous one, cast through the given
 * class.
 */
package unnamed;

import java.util.HashMap;

public class ComponentRegistry
{
    public final HashMap<Class,Object> instances = new HashMap<>();

    public <T> T get(Class<T> clazz)
    {
        return clazz.cast(instances.get(clazz));
    }

    public <T> T put(Class<T> clazz,T item)
    {
        return clazz.cast(instances.put(clazz,item));
    }
}
