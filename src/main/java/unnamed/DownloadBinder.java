/*
 * Binder given to bound clients, holding the DownloadNotificationService passed at construction.
 */
package unnamed;

import android.os.Binder;

import com.brirotix.downloads.DownloadNotificationService;

public class DownloadBinder extends Binder {

    public final DownloadNotificationService service;

    public DownloadBinder(DownloadNotificationService service) {
        this.service = service;
    }
}
