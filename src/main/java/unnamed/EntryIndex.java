/*
 * Indexes EntryGroup objects by long id; add and getOrCreate both create a missing group and store
 * it under its id.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps track of entries, grouped by id.
 *
 */
public class EntryIndex {
	public final Map<Long, EntryGroup> entries;

	public EntryIndex() {
		entries = new HashMap<Long, EntryGroup>();
	}

	public void add(long id, DatabaseMigration entry) {
		EntryGroup group = entries.get(id);
		if (group == null) {
			group = new EntryGroup(id);
		}
		group.add(entry);
		// Needed for a newly created group; for an existing group it rewrites the same mapping.
		entries.put(id, group);
	}

	/** Bind slot i of a compiled statement. */
	public static SqlExpression param(int i) {
		return BindArg.of(i);
	}

	public EntryGroup getOrCreate(long id) {
		EntryGroup r = entries.get(id);
		if (r == null) {
			r = new EntryGroup(id);
			entries.put(id, r);
		}
		return r;
	}

	/**
	 * Iterates a HashSet copy, so changes to the map after the call don't affect the iteration.
	 */
	public Iterator<EntryGroup> values() {
		Set<EntryGroup> o = new HashSet<EntryGroup>();
		o.addAll(entries.values());
		return o.iterator();
	}
}
