/*
 * Pairs a load State with a read-only list of items. Builder supplies the defaults: LOADING and an
 * empty list. toBuilder copies both so that changed copies can be made.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class Resource {
    /**
     * Built from the defaults, so EMPTY is LOADING with no items.
     */
    public static final Resource EMPTY = builder().build();
    public final State state;
    public final List<ListItem> items;

    public Resource(State state, List<ListItem> items) {
        this.state = state;
        // This is a read-only view of the list passed in, so later changes to that list still show
        // through.
        this.items = Collections.unmodifiableList(items);
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<ListItem> getItems() {
        return items;
    }

    public State getState() {
        return state;
    }

    public boolean isDone() {
        // isDone is true for COMPLETED, COMPLETED_EXCEPTIONALLY and AUTHORIZATION_REQUIRED, and
        // false for LOADING.
        switch (getState()) {
            case COMPLETED:
            case COMPLETED_EXCEPTIONALLY:
            case AUTHORIZATION_REQUIRED:
                return true;
            case LOADING:
                return false;
            default:
                return false;
        }
    }

    public boolean isLoading() {
        return getState() == State.LOADING;
    }

    public Builder toBuilder() {
        // The copied list is the read-only view, and build wraps it again.
        return builder().setState(state).setItems(items);
    }

    public enum State {
        COMPLETED, LOADING, AUTHORIZATION_REQUIRED, COMPLETED_EXCEPTIONALLY;
    }

    public static class Builder {
        public State state = State.LOADING;
        public List<ListItem> items = null;

        public Resource build() {
            // A null list is replaced by an empty one, so items is never null.
            if (items == null) {
                items = Collections.emptyList();
            }

            return new Resource(state, items);
        }

        public Builder setItems(List<ListItem> items) {
            this.items = items;
            return this;
        }

        public Builder setState(State state) {
            this.state = state;
            return this;
        }
    }
}
