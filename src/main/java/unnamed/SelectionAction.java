package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One selection choice in an import tree: selected or deselected, stamped with its level, the
 * order in which it was made. When a path's own choice and the one it inherits from its
 * ancestors meet, the later one wins; the empty choice (deselected, level 0) loses to any made.
 */
public final class SelectionAction {
    public static final AtomicLong lastLevel = new AtomicLong();
    public static final SelectionAction EMPTY = new SelectionAction(SelectionState.DESELECTED, 0L);

    public final SelectionState selectionState;
    public final long level;

    public SelectionAction(SelectionState selectionState, long level) {
        this.selectionState = selectionState;
        this.level = level;
    }

    public static SelectionAction empty() {
        return EMPTY;
    }

    /** A choice made now, later than every one before it. */
    public static SelectionAction of(SelectionState selectionState) {
        return new SelectionAction(selectionState, lastLevel.incrementAndGet());
    }

    public static SelectionAction combine(SelectionAction explicit, SelectionAction inherited) {
        return explicit.level >= inherited.level ? explicit : inherited;
    }

    public SelectionState getSelectionState() {
        return selectionState;
    }

    public long getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return selectionState + "@" + level;
    }
}
