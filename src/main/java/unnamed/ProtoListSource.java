package unnamed;

import java.util.List;

/**
 * The list of a repeated string field.
 */
public interface ProtoListSource extends List<String> {
}
