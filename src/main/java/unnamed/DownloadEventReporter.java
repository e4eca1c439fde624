/*
 * Sends one MediaCacheDownload event to eventLogger with the six arguments boxed into an array in
 * parameter order; eventLogger must be set first.
 */
package unnamed;

public abstract class DownloadEventReporter
{
    public EventBus eventLogger;

    /**
     * Posts a media cache download event.
     */
    public void reportDownload(
            long from, long to, int size, int source, boolean wifi, String mediaId)
    {
        eventLogger.post(AppEvent.MediaCacheDownload, new Object[] { from, to, size, source, wifi, mediaId });
    }

}
