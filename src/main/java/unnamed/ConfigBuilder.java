/*
 * Builder over a Bundle, starting from null when made with no arguments, whose show passes
 * getItems() to MiDriveActions.deleteCollections; getSelf returns this as the BundleBuilder type
 * parameter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class ConfigBuilder extends BundleBuilder<ConfigBuilder> {
    public ConfigBuilder() {
        super(null);
    }

    @Override
    public ConfigBuilder getSelf() {
        return this;
    }

    /**
     * Hands the collection ids to MiDriveActions.deleteCollections with the given context.
     */
    public void show(Context c) {
        MiDriveActions.deleteCollections(c, getItems());
    }

    public ConfigBuilder(Bundle bundle) {
        super(bundle);
    }
}
