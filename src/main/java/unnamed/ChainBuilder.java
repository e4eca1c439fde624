/*
 * Collects a BackupSource, a DataProcessor and a list of ContextConverter items through chained
 * setters, then builds one array by joining the permissions that the primary and secondary parts
 * require.
 */
package unnamed;

import java.util.ArrayList;

public final class ChainBuilder {
    public BackupSource primary;

    public DataProcessor secondary;

    public ArrayList<ContextConverter> items;


    public ChainBuilder() {
    }

    public ChainBuilder setPrimary(BackupSource primary) {
        this.primary = primary;
        return this;
    }

    public ChainBuilder addItem(ContextConverter item) {
        if (items == null) {
            items = new ArrayList<ContextConverter>();
        }
        items.add(item);
        return this;
    }

    public ChainBuilder setSecondary(DataProcessor secondary) {
        this.secondary = secondary;
        return this;
    }

    public String[] build() {

        // Both setPrimary and setSecondary must be called before this, because a null part makes
        // the call throw.
        return Utilities.concatArrays(primary.getRequiredPermissions(), secondary.getRequiredPermissions());
    }
}
