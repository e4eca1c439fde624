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
     * Hands the built bundle to DriveActions.deleteCollections with the given context.
     */
    public void show(Context c) {
        DriveActions.deleteCollections(c, this.build());
    }

    public ConfigBuilder(Bundle bundle) {
        super(bundle);
    }
}
