package unnamed;

import java.util.List;

/**
 * A repeated string field list that can hand out a read-only view of itself.
 */
public interface UnmodifiableListView extends ProtoListSource {
    List<String> getUnmodifiableView();
}
