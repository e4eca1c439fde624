/*
 * Key-value bundle whose entries live in a concurrent map, where a null value means removal and a
 * null name is ignored; clone and copy give an independent map holding the same value references.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Map-backed implementation of {@link KeyValueBundle} for storing parameters.
 */
@Deprecated
public class ParameterMap extends TypedBundle implements Serializable, Cloneable {

    /**
     * ConcurrentHashMap rejects null keys and values, which putObject avoids by ignoring null
     * names and removing on a null value.
     */
    public Map<String, Object> parameters = new ConcurrentHashMap<>();

    @Override
    public Object clone() throws CloneNotSupportedException {
        final ParameterMap clone = (ParameterMap) super.clone();
        // Without a fresh map the clone would share the original's map, since super.clone copies
        // the field reference.
        clone.parameters = new ConcurrentHashMap<>();
        copyTo(clone);
        return clone;
    }

    @Override
    public KeyValueBundle copy() {
        try {
            return (KeyValueBundle) this.clone();
        } catch (final CloneNotSupportedException ignore) {
            // Turns the checked exception into an unchecked one, so callers of copy need no try
            // block.
            throw new UnsupportedOperationException("Cloning not supported");
        }
    }

    @Override
    public Object getObject(final String name) {
        return this.parameters.get(name);
    }

    @Override
    public KeyValueBundle putObject(final String name, final Object value) {
        if (name == null) {
            return this;
        }
        if (value != null) {
            this.parameters.put(name, value);
        } else {
            this.parameters.remove(name);
        }
        return this;
    }

    @Override
    public Set<String> keySet() {
        // Returns a copy, so changing the returned set leaves the map unchanged.
        return new HashSet<>(this.parameters.keySet());
    }

    public void copyTo(final KeyValueBundle dest) {
        for (final Map.Entry<String, Object> entry : this.parameters.entrySet()) {
            dest.putObject(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public String toString() {
        return "[parameters=" + this.parameters + "]";
    }

}
