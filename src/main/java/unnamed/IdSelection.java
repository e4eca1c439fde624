/*
 * Holds a collection of ids together with an EventType selector. retainIds narrows that collection
 * in place, and getIds hands back an empty list when no collection was given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class IdSelection
  {
	public IdSelection(Collection<Long> ids, EventType selector)
	{
		this.ids = ids;
		this.selector = selector;
	}

	public void retainIds(long[] ids)
	{
		// A null array or a null collection leaves the selection as it is rather than clearing it;
		// otherwise each id absent from the array is removed through the iterator.
		if( ids != null && this.ids != null )
		{
			Iterator<Long> iterator = this.ids.iterator();

			while(iterator.hasNext())
				if( !PrimitiveArrays.containsLong(ids, iterator.next()) )
					iterator.remove();
		}
	}

	public Collection<Long> getIds()
	{
		return (ids != null) ? ids : new ArrayList<Long>();
	}
	public EventType getSelector()
	{
		return selector;
	}

    public Collection<Long> ids;
    public EventType selector;
}
