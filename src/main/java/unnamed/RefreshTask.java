package unnamed;

import android.net.Uri;

import com.brirotix.provider.MMContentProvider;

/**
 * Run when a list of collections and device folders, or of drives, starts loading: the media
 * store's changes noted since the last scan are brought into the database (MediaRefreshTask's
 * work), and CONTENT_URI is told, so that the lists that watch it load again.
 */
public final class RefreshTask implements ChallengeAction {
    public static final Uri CONTENT_URI = MMContentProvider.buildNotifyUri("device_media");

    @Override
    public SyncResult run(TaskContext context) {
        SyncResult result = new MediaRefreshTask().run(context);
        context.runInTransaction((database, syncContext) -> syncContext.addUri(CONTENT_URI));
        return result;
    }
}
