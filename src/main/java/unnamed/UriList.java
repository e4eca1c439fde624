/*
 * A list of URIs backed by an ArrayList for order and index access and a HashSet for fast contains
 * checks. Every mutator updates both collections. After remove or set, a size mismatch shows that
 * the list still holds a duplicate whose entry was dropped from the set, so the set is refilled
 * from the list. Objects passed to add and set are cast to URI.
 */
package unnamed;

import java.net.URI;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UriList extends AbstractList<Object>
{
    public final Set<URI> uriSet = new HashSet<URI>();

    public final List<URI> uriList = new ArrayList<URI>();

    public void addUri(URI uri)
    {
        uriSet.add(uri);
        uriList.add(uri);
    }

    public boolean containsUri(URI uri)
    {
        return uriSet.contains(uri);
    }

    @Override
    public boolean contains(Object o)
    {
        return uriSet.contains(o);
    }

    @Override
    public URI get(int i)
    {
        return uriList.get(i);
    }

    @Override
    public void add(int i, Object obj)
    {
        uriList.add(i, (URI) obj);
        uriSet.add((URI) obj);
    }

    @Override
    public URI remove(int i)
    {
        // Example: list [a, b, a] with set {a, b}. Removing index 0 leaves list [b, a] but set
        // {b}, so sizes 2 and 1 differ and addAll puts a back.
        URI oldValue = uriList.remove(i);
        uriSet.remove(oldValue);
        if (uriList.size() != uriSet.size())
        {
            // 列表中仍有相同的元素时，重新同步集合
            uriSet.addAll(uriList);
        }
        return oldValue;
    }

    @Override
    public Object set(int i, Object obj)
    {
        URI oldValue = uriList.set(i, (URI) obj);
        uriSet.remove(oldValue);
        uriSet.add((URI) obj);
        if (uriList.size() != uriSet.size())
        {
            // 列表中仍有相同的元素时，重新同步集合
            uriSet.addAll(uriList);
        }
        return oldValue;
    }

    @Override
    public int size()
    {
        return uriList.size();
    }
}
