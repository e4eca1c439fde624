package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * Loads what a share link names, a collection or one media item, from the server with the link's
 * share key: the link's path ends in "collections/{id}" or "mediaitems/{id}" with its key in the
 * "share_key" parameter; a short link is first resolved to that form through its redirect. The
 * result's title is the share key, which keeping the shared items sends back; an unreadable link
 * or a failed request leaves it empty, no longer loading.
 */
public final class SharedCollectionLoader extends AsyncItemLoader<MediaBrowseItem> {
    public final String shareUrl;

    public SharedCollectionLoader(Context context, String shareUrl) {
        super(context);
        this.shareUrl = shareUrl;
    }

    @Override
    public MediaBrowseItem loadInBackground(MediaBrowseItem oldData, int changeFlags) {
        MediaBrowseItem result = new MediaBrowseItem(shareUrl);
        result.url = shareUrl;
        if (shareUrl == null) {
            return result;
        }
        ShareApiClient client = ServiceLocator.getApiComponent().createShareApiClient();
        try {
            Uri link = Uri.parse(shareUrl);
            if (link.getQueryParameter("share_key") == null) {
                link = Uri.parse(client.resolveShortUrl(shareUrl).blockingGet());
            }
            List<String> segments = link.getPathSegments();
            String shareKey = link.getQueryParameter("share_key");
            if (segments.size() < 2 || shareKey == null) {
                return result;
            }
            long id = Long.parseLong(segments.get(segments.size() - 1));
            result.type = segments.get(segments.size() - 2);
            result.title = shareKey;
            if (result.isCollection()) {
                ApiResponse response = client.getCollection(id, shareKey).blockingGet();
                PhotoCollection collection = JsonHelper.fromJson(response.body().string(), CollectionHolder.class).collection;
                result.thumbnail = MediaItem7.fromCollection(collection, System.currentTimeMillis());
                // Not on this device: the shared collection stands for itself by its cloud id, which keeping it sends.
                result.thumbnail.id = collection.collectionId;
                result.hidden = Boolean.TRUE.equals(collection.collectionHidden);
                result.description = collection.description;
                result.subtitle = sharerName(client, collection.accountId, shareKey);
                if (collection.mediaItems != null) {
                    for (MediaItem5 item : collection.mediaItems) {
                        result.children.add(toMediaItem(item));
                    }
                }
            } else if (result.isMediaItems()) {
                ApiResponse response = client.getMediaItem(id, shareKey).blockingGet();
                MediaItem5 item = JsonHelper.fromJson(response.body().string(), MediaItem5.class);
                result.children.add(toMediaItem(item));
                result.subtitle = sharerName(client, item.accountId, shareKey);
            }
            result.pinned = true;
        } catch (Exception e) {
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof NotFoundException) {
                    result.enabled = false;
                }
            }
            Logger5.logWarning("SharedCollectionLoader", "share link not loaded: " + e);
        }
        return result;
    }

    /** The first and last name of the account that shared the link; null when its profile is not read. */
    public static String sharerName(ShareApiClient client, long accountId, String shareKey) {
        try {
            ApiResponse response = client.getPublicProfile(accountId, shareKey).blockingGet();
            PublicProfileResponse.PublicProfile profile =
                    JsonHelper.fromJson(response.body().string(), PublicProfileResponse.class).publicProfile;
            return profile == null ? null : (StringUtils.isEmpty(profile.lastName) ? profile.firstName
                    : profile.firstName + " " + profile.lastName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A shared item as the lists show it, by its row on this device: SharedItemFragment's thumbnail and play, the
     * tiles and the viewer read the item by its local id, so the server's answer (its image and stream addresses) is
     * kept in a row of its cloud id, as ThisDayLoader keeps the server's items, unless the device has one.
     */
    public MediaItem2 toMediaItem(MediaItem5 item) {
        MediaItem2 media = new MediaItem2();
        media.mediaId = Analytics.getInstance(getContext()).getSyncManager().getCurrentSession().transactRead((db, ctx) -> {
            try (Cursor row = db.query("media_items", new String[] {"media_item_id"}, "media_item_cloud_id=?",
                    new String[] {String.valueOf(item.fileId)}, null, null, null)) {
                return row.moveToFirst() ? row.getLong(0) : MediaItemMergeHelper.upsertMediaItem(db, ctx, item, 2);
            }
        });
        media.localId = media.mediaId;
        media.cloudId = item.fileId;
        media.ownerId = item.accountId;
        media.mediaType = item.getMediaType();
        media.fileName = item.name;
        media.caption = item.caption;
        media.encodedOn = item.encodedOn;
        media.streamableStatus = item.streamableStatus;
        if (item.fileAttributes != null) {
            media.width = item.fileAttributes.width != null ? item.fileAttributes.width : 0;
            media.height = item.fileAttributes.height != null ? item.fileAttributes.height : 0;
            media.duration = item.fileAttributes.duration != null ? Math.round(item.fileAttributes.duration * 1000) : 0;
        }
        return media;
    }
}
