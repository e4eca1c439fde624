/*
 * Stores an explicit SelectionAction per path and turns each path into a CheckState by folding in
 * the states stored for its ancestors. StateResolver does the resolving: getState combines a
 * path's own entry with what it inherits, and resolveState turns SELECTED or DESELECTED into
 * PARTIALLY_SELECTED when a stored entry of the opposite state matches at a high enough level.
 * getEntry writes the combined state back into states, so queries change the map and later reads
 * see the cached result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@link KeyValueStore2} that is specific to actions.
 */
public class ActionSelectionManager implements KeyValueStore2 {
	/**
	 * Explicit per-path states; a missing key and a null value both read as defaultState through
	 * getStateOr.
	 */
	public final Map<String, SelectionAction> states;

	public static class StateResolver {

		public static final SelectionAction defaultState = ActionSelectionManager.getDefaultState();

		/**
		 * Only SELECTED and DESELECTED can become PARTIALLY_SELECTED; any other selection state
		 * resolves to DESELECTED. For a SELECTED state at level 2, one matching DESELECTED entry
		 * with level 2 or more makes the result PARTIALLY_SELECTED.
		 */
		public static CheckState resolveState(ActionSelectionManager store, String key, SelectionAction state) {
			switch (state.getSelectionState()) {
				case SELECTED:
					return hasDeselectedAncestor(store, state.getLevel(), key) ?
							CheckState.PARTIALLY_SELECTED : CheckState.SELECTED;

				case DESELECTED:
					return hasSelectedAncestor(store, state.getLevel(), key) ?
							CheckState.PARTIALLY_SELECTED : CheckState.DESELECTED;

				default:
					return CheckState.DESELECTED;
			}
		}

		public static SelectionAction getState(ActionSelectionManager store, String key) {
			SelectionAction inheritedState = getInheritedState(store, key);
			SelectionAction explicitState = store.getStateOr(key, getDefaultState());

			return SelectionAction.combine(explicitState, inheritedState);
		}

		/**
		 * Recurses once per ancestor up to the root path, which inherits defaultState; each step
		 * combines the parent's explicit entry with what the parent itself inherits, so the nearer
		 * explicit state is always the first argument to combine.
		 */
		public static SelectionAction getInheritedState(ActionSelectionManager store, String key) {
			if (PathUtils.isRootPath(key)) {
				return defaultState;
			}

			String parentKey = PathUtils.getParentPath(key);
			SelectionAction parentExplicitState = store.getStateOr(parentKey, defaultState);
			SelectionAction grandParentInheritedState = getInheritedState(store, parentKey);

			return SelectionAction.combine(parentExplicitState, grandParentInheritedState);
		}

		public static boolean hasState(SelectionAction state, SelectionState targetState) {
			return state.getSelectionState() == targetState;
		}

		/**
		 * True when the entry's level is at least maxDepth; entries below the requested level are
		 * ignored by hasMatchingState.
		 */
		public static boolean isWithinLevel(SelectionAction state, long maxDepth) {
			return maxDepth <= state.getLevel();
		}

		/**
		 * Scans every stored entry, so the cost grows with the map size; returns true on the first
		 * entry that PathUtils.isAncestorPath(key, eKey) accepts, that has the wanted selection
		 * state and that passes isWithinLevel. A null key gives false.
		 */
		public static boolean hasMatchingState(ActionSelectionManager store, long level, String key, SelectionState state) {
			if (key == null) {
				return false;
			}

			Set<Map.Entry<String, SelectionAction>> entries = store.states.entrySet();
			for (Map.Entry<String, SelectionAction> entry : entries) {
				String eKey = entry.getKey();
				SelectionAction eState = entry.getValue();

				if (PathUtils.isAncestorPath(key, eKey) && hasState(eState, state) &&
						isWithinLevel(eState, level)) {
					return true;
				}
			}

			return false;
		}

		public static boolean hasDeselectedAncestor(ActionSelectionManager store, long level, String childKey) {
			return hasMatchingState(store, level, childKey, SelectionState.DESELECTED);
		}

		public static boolean hasSelectedAncestor(ActionSelectionManager store, long level, String childKey) {
			return hasMatchingState(store, level, childKey, SelectionState.SELECTED);
		}
	}

	public static final SelectionAction defaultState = SelectionAction.empty();

	public ActionSelectionManager() {
		this.states = new HashMap<String, SelectionAction>();
	}

	public static SelectionAction getDefaultState() { return defaultState; }

	/**
	 * Combines the path's state, caches it under path through putState, then resolves it against
	 * that state's level. A null path is DESELECTED and leaves the map untouched.
	 */
	@Override
	public CheckState getEntry(String path) {
		if (path == null) { return CheckState.DESELECTED; }

		SelectionAction state = StateResolver.getState(this, path);
		putState(path, state);

		return StateResolver.resolveState(this, path, state);
	}

	/**
	 * Check if the {@link ActionSelectionManager} is ready.<br/>
	 *
	 * This is the case when at least one stored path is not deselected.
	 */
	@Override
	public boolean isReady() {
		// isDeselected only replaces the value of the key being checked, so iterating the live key
		// set adds no keys.
		for (String key: states.keySet()) {
			if (!isDeselected(key)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public List<String> listKeys() {
		List<String> keys = new ArrayList<String>();

		// Copied first because isSelectedOnly calls getEntry on the parent path, which can add
		// that parent as a new key while the loop runs.
		for (String key: new ArrayList<String>(states.keySet())) {
			if (isSelectedOnly(key)) {
				keys.add(key);
			}
		}

		return keys;
	}

	@Override
	public void putValue(String key, SelectionState value) {
		SelectionAction state = SelectionAction.of(value);
		putState(key, state);
	}

	@Override
	public boolean contains(String key) {
		return getEntry(key) == CheckState.SELECTED;
	}

	@Override
	public List<String> listAllKeys() {
		List<String> keys = new ArrayList<String>();

		for (String key: new ArrayList<String>(states.keySet())) {
			if (isDeselectedOnly(key)) {
				keys.add(key);
			}
		}

		return keys;
	}

	public void clear() { states.clear(); }

	public SelectionAction getStateOr(String key, SelectionAction defaultValue) {
		SelectionAction state = states.get(key);

		return state != null ? state : defaultValue;
	}

	public boolean isDeselected(String key) {
		return getEntry(key) == CheckState.DESELECTED;
	}

	/**
	 * Determine if the current path is effectively selected.<br/>
	 *
	 * A path is said to be effectively selected if all the following
	 * conditions are satisfied:
	 *   - its resolved state is selected,
	 *   - its parent is not selected.
	 */
	public final boolean isEffectivelySelected(String key) {
		// The parent is resolved through getEntry, which also caches its state; the key's own
		// state comes from StateResolver.getState without caching.
		String parentPath = PathUtils.getParentPath(key);
		CheckState parentEntry = getEntry(parentPath);
		SelectionAction state = StateResolver.getState(this, key);

		return state.getSelectionState() == SelectionState.SELECTED &&
				parentEntry != CheckState.SELECTED;
	}

	/**
	 * Determine if the current path is selected.<br/>
	 *
	 * A path is said to be selected if it is effectively
	 * selected and no deselecting ancestor applies at its level.
	 *
	 * @see {@link ActionSelectionManager#isEffectivelySelected(String)}
	 */
	public final boolean isSelectedOnly(String key) {
		if (!isEffectivelySelected(key)) {
			return false;
		}

		SelectionAction state = getStateOr(key, defaultState);

		return !StateResolver.hasDeselectedAncestor(this, state.getLevel(), key);
	}

	/**
	 * Same effective-selection test as isSelectedOnly with the opposite ancestor check: a key
	 * counts here only when hasDeselectedAncestor finds a DESELECTED entry at its level or above.
	 */
	public final boolean isDeselectedOnly(String key) {
		if (!isEffectivelySelected(key)) {
			return false;
		}

		SelectionAction state = getStateOr(key, defaultState);

		return StateResolver.hasDeselectedAncestor(this, state.getLevel(), key);
	}

	public final void putState(String key, SelectionAction state) {
		states.put(key, state);
	}

	@Override
	public String toString() {
		return String.format("Actions: %s", states);
	}
}
