/*
 * Collects items under string ids in a HashMap and passes that map to a new ItemRegistry on build.
 * register rejects an empty id or a null item and returns the builder for chaining.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.apache.http.util.Args;

public final class ItemRegistryBuilder<I> {
    public final Map<String, I> items;

    public ItemRegistryBuilder() {
        this.items = new HashMap<>();
    }

    public static <I> ItemRegistryBuilder<I> create() {
        return new ItemRegistryBuilder<I>();
    }

    public ItemRegistry<I> build() {
        return new ItemRegistry<I>(this.items);
    }

    @Override
    public String toString() {
        return this.items.toString();
    }

    public ItemRegistryBuilder<I> register(final String s, final I i) {
        Args.notEmpty(s, "ID");
        Args.notNull(i, "Item");
        // Lowercasing with Locale.ROOT makes "Foo" and "FOO" one key, so the later put replaces
        // the earlier item.
        this.items.put(s.toLowerCase(Locale.ROOT), i);
        return this;
    }
}
