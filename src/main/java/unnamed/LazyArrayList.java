package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A modifiable repeated string field list.
 */
public class LazyArrayList extends ArrayList<String> implements UnmodifiableListView {
    public LazyArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public List<String> getUnmodifiableView() {
        return Collections.unmodifiableList(this);
    }
}
