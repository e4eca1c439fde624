package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class NewDeviceFolderAction extends BaseSheet {
    @Override
    public void execute(Context context) {
        // Queues work named UN_NEW_DEVICE_FOLDER together with this sheet's args.
        ActionHelper.enqueueWork(context, "UN_NEW_DEVICE_FOLDER", args);
    }

    /**
     * The no-argument form passes null args to the base sheet.
     */
    public NewDeviceFolderAction() {
        this(null);
    }

    public NewDeviceFolderAction(Bundle args) {
        super(args);
    }

    /** The folder that the user opened, which is then no longer new. */
    public NewDeviceFolderAction setFolderId(long folderId) {
        setDeviceFolderIds(folderId);
        return this;
    }
}
