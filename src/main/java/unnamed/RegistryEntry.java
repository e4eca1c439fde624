/*
 * Base for named, described entries, each of which adds itself to the shared static REGISTRY set
 * when constructed, both PrimaryEntry and SecondaryEntry included.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public abstract class RegistryEntry {

    public final static Set<RegistryEntry> REGISTRY;

    public final String name;
    public final String description;

    static {
        REGISTRY = new HashSet<>();
    }

    public RegistryEntry(
            final String name,
            final String description
    ) {
        this.name = name;
        this.description = description;
        // equals is not overridden, so the HashSet keeps every instance, even two with the same
        // name; the add runs before any subclass constructor body.
        REGISTRY.add(this);
    }

    public static class PrimaryEntry extends RegistryEntry {

        public PrimaryEntry(final String name, final String description) {
            super(name, description);
        }
    }

    public static class SecondaryEntry extends RegistryEntry {

        public SecondaryEntry(final String name, final String description) {
            super(name, description);
        }
    }
}
