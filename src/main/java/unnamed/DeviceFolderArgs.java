/*
 * Collects device-folder arguments in a Bundle through chained setters; each setter stores one
 * value under a fixed key and returns this.
 */
package unnamed;

import android.os.Bundle;

public class DeviceFolderArgs {

    public Bundle args = new Bundle();

    public Bundle getArgs() {
        return args;
    }

    public DeviceFolderArgs setFolderId(Long folderId) {
        // putLong takes a primitive long, so a null folderId throws NullPointerException when it
        // is unboxed here.
        args.putLong("ARG_DEVICE_FOLDER_ID", folderId);
        return this;
    }

    public DeviceFolderArgs setFolderName(String folderName) {
        args.putString("ARG_DEVICE_FOLDER_NAME", folderName);
        return this;
    }

}
