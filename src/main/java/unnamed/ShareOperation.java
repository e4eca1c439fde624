package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.File;

/**
 * One share from the share dialog: its id, the items, and the action of the intent that sends
 * them (null saves them to the device instead). The items are fetched into the media cache at
 * the default priority, and copies to the device are media-scanned.
 */
public class ShareOperation {
    public final String operationId;
    public final ShareItem[] items;
    public final String action;
    public File targetDir;
    public boolean keepSource;
    public Keys priority;
    public boolean copyMode = true;
    public boolean copyOptions;

    public ShareOperation(String operationId, ShareItem[] items, Intent shareIntent) {
        this.operationId = operationId;
        this.items = items;
        this.action = shareIntent != null ? shareIntent.getAction() : null;
    }

    /** Rebuilds an operation from toBundle's bundle; the loader reads its items (null: this app's). */
    public ShareOperation(ClassLoader loader, Bundle bundle) {
        bundle.setClassLoader(loader != null ? loader : ShareItem.class.getClassLoader());
        this.operationId = bundle.getString("operationId");
        this.action = bundle.getString("action");
        Parcelable[] parcels = bundle.getParcelableArray("items");
        this.items = new ShareItem[parcels != null ? parcels.length : 0];
        for (int i = 0; i < items.length; i++) {
            items[i] = (ShareItem) parcels[i];
        }
        String dir = bundle.getString("targetDir");
        this.targetDir = dir != null ? new File(dir) : null;
        this.keepSource = bundle.getBoolean("keepSource");
        this.copyMode = bundle.getBoolean("copyMode");
        this.copyOptions = bundle.getBoolean("copyOptions");
    }

    /** The first item's file: its copy in the target folder, or the local file itself. */
    public File getFile() {
        return targetDir != null ? new File(targetDir, items[0].fileName) : new File(items[0].uri.getPath());
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("operationId", operationId);
        bundle.putString("action", action);
        bundle.putParcelableArray("items", items);
        bundle.putString("targetDir", targetDir != null ? targetDir.getPath() : null);
        bundle.putBoolean("keepSource", keepSource);
        bundle.putBoolean("copyMode", copyMode);
        bundle.putBoolean("copyOptions", copyOptions);
        return bundle;
    }
}
