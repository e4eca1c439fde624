/*
 * Builds the arguments for an asset import as a Bundle holding a path, then hands that bundle to
 * ActionHelper as queued work under the "ACTION_CREATE_ITEMS_FROM_ASSETS" action.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class AssetImportRequest {

    public final Bundle arguments;

    public AssetImportRequest() {
        this(null);
    }

    public AssetImportRequest(Bundle arguments) {
        // A null bundle is replaced by an empty one, so getPath, setPath and launch never work on
        // null.
        this.arguments = arguments != null ? arguments : new Bundle();
    }

    public String getPath() {
        return arguments.getString("path");
    }

    public AssetImportRequest setPath(String path) {
        arguments.putString("path", path);
        return this;
    }

    public void launch(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_CREATE_ITEMS_FROM_ASSETS", arguments);
    }

}
