/*
 * Mutable record of one media item's download state and error.
 */
package unnamed;

public class DownloadTask {

    public MediaItem7 item;
    public long lastUpdated;
    public DriveMember status;
    public String errorMessage;
    public boolean isActive;
}
