package unnamed;

import java.util.Map;

/**
 * The qualifiers of one type in a predefined signature, by position in the type: 0 the type
 * itself, then its type arguments in order. SignatureRegistry builds one from the qualifiers that
 * a function's description lists.
 */
public final class ValueType {
    public final Map<Integer, ?> map;

    public ValueType(Map<Integer, ?> map) {
        this.map = map;
    }
}
