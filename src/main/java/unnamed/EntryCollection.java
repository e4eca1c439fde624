/*
 * Combines the session endpoint and type-parameterized contracts with access to a list of
 * ReflectValueParameter2 entries.
 */
package unnamed;

import java.util.List;

public interface EntryCollection extends SessionEndpoint, TypeParameterized {
    List<ReflectValueParameter2> getEntries();
}
