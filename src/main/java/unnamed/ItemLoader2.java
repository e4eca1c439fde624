/*
 * Turns a uri into a list of MediaSourceRequest playback sources wrapped in a Single. loadItems
 * defers loadUris, which takes one of three paths. A uri that parses to a media item id goes
 * through loadFile, which queries that item's row and hands it to buildFileItems. An HLS mime type
 * or path match yields one HLS request, and anything else yields one progressive request from
 * createItem. The fetcher is asked for sizes only for local schemes, and the session key and
 * shareKey go only onto the transcoded stream url.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemLoader2 {
    public final DecoderClient fetcher;
    public final Context context;
    public final Uri uri;
    public final String mimeType;
    public final String shareKey;

    public ItemLoader2(DecoderClient fetcher, Context context, Uri uri, String mimeType, String shareKey) {
        this.fetcher = fetcher;
        this.context = context;
        this.uri = uri;
        this.mimeType = mimeType;
        this.shareKey = shareKey;
    }

    public Single<? extends List<MediaSourceRequest>> loadItems() {
        // Deferring means the uri parse and any row query run on each subscription, not when
        // loadItems is called.
        return Single.defer(this::loadUris);
    }

    public final boolean isCached(Long fileId) {
        // A null id, such as a row with no cloud id, counts as not cached without touching the
        // session store.
        return fileId != null && AudioSessionStore.getInstance(context).isCached(fileId);
    }

    public final String getSessionKey() {
        return ServiceLocator.getInstance().getSessionKey();
    }

    public final Single<? extends List<MediaSourceRequest>> loadFile(final long fileId) {
        return new QueryBuilder(context, MediaItemQueries.mediaItemUri(fileId))
                .withProjection(new BaseQuery<>(new Column[]{FileIdColumn.LOCAL_FILE_PATH, FileIdColumn.CLOUD_ID, FileIdColumn.ADAPTIVE_HLS_STREAM_URL, FileIdColumn.ADAPTIVE_HLS_STREAM_URL, FileIdColumn.WIDTH, FileIdColumn.HEIGHT, FileIdColumn.FILE_SIZE}))
                .flatMap(record -> buildFileItems(fileId, record))
                .I();
    }

    /**
     * Order matters: a uri that resolves to a media item id uses the database row even if mimeType
     * names an HLS type.
     */
    public final Publisher3 loadUris() throws Exception {
        // resolve a media item id from the uri first
        Long fileId = MediaItemQueries.parseMediaItemId(this.uri);
        if (fileId != null) {
            return loadFile(fileId);
        }

        // HLS playlists get an HLS source
        if (ObjectUtils.equalsNullSafe(this.mimeType, "application/vnd.apple.mpegurl") ||
            ObjectUtils.equalsNullSafe(this.mimeType, "application/x-mpegurl") ||
            Utilities.matchesExtension(this.uri.getPath(), "")) {
            return Single.just(Collections.singletonList(MediaSourceRequest.forHls(this.uri, ImageSize.DEFAULT_PRIMARY, ImageSize.DEFAULT_SECONDARY)));
        }

        // otherwise play the uri itself
        return Single.just(Collections.singletonList(createItem(this.uri)));
    }

    public final Publisher3 buildFileItems(long fileId, BaseQuery record) throws Exception {
        List<MediaSourceRequest> items = new ArrayList<>();

        // local copy first, if there is one
        String fileUrl = record.getString(FileIdColumn.LOCAL_FILE_PATH);
        Long sessionId = record.getNullableLong(FileIdColumn.CLOUD_ID);

        // A local entry is added when the row has a local path or its cloud id is in the session
        // store, and it is listed before the HLS entry.
        if (!StringUtils.isEmpty(fileUrl) || isCached(sessionId)) {
            Uri sourceUri = MediaItemQueries.buildFileUri(fileId);
            items.add(createItem(sourceUri));
        }

        ImageSize.Builder sizeBuilder = new ImageSize.Builder(2);

        int dim1 = record.getInt(FileIdColumn.WIDTH);
        int dim2 = record.getInt(FileIdColumn.HEIGHT);
        // Dimensions are recorded only when both are positive, so a row with width 1920 and height
        // 0 builds a size without dimensions.
        if (dim1 > 0 && dim2 > 0) {
            sizeBuilder.setHasDimensions(true);
            sizeBuilder.setWidth(dim1);
            sizeBuilder.setHeight(dim2);
        }

        long size = record.getLong(FileIdColumn.FILE_SIZE);
        if (size > 0) {
            sizeBuilder.setHasSize(true);
            sizeBuilder.setSize(size);
        }

        ImageSize originalSize = sizeBuilder.build();

        // then the transcoded version
        String uri = record.getString(FileIdColumn.ADAPTIVE_HLS_STREAM_URL);
        if (StringUtils.isEmpty(uri)) {
            // fall back to the canonical url
            uri = record.getString(FileIdColumn.ADAPTIVE_HLS_STREAM_URL);
        }

        // Depending on the row, the list ends up empty, with only a local entry, with only an HLS
        // entry, or with both.
        if (!StringUtils.isEmpty(uri)) {
            Uri.Builder builder = Uri.parse(uri).buildUpon();
            builder.appendQueryParameter("fileId", String.valueOf(sessionId));
            builder.appendQueryParameter("sessionKey", getSessionKey());

            // An empty share key adds no share_key parameter.
            if (!StringUtils.isEmpty(shareKey)) {
                builder.appendQueryParameter("share_key", shareKey);
            }

            items.add(MediaSourceRequest.forHls(builder.build(), originalSize, ImageSize.DEFAULT_SECONDARY));
        }

        return Single.just(items);
    }

    public final MediaSourceRequest createItem(Uri uri) {
        ImageSize size1 = ImageSize.DEFAULT_PRIMARY;
        ImageSize size2 = ImageSize.DEFAULT_SECONDARY;

        // local uris: ask the fetcher for the sizes
        if (ObjectUtils.equalsNullSafe(uri.getScheme(), "file") || ObjectUtils.equalsNullSafe(uri.getScheme(), "content") ||
            ObjectUtils.equalsNullSafe(uri.getScheme(), "android.resource")) {
            // Local schemes query the fetcher with 2 and 8, and a null answer keeps that default
            // size. Other schemes keep both defaults.
            size1 = Defaults3.firstNonNull(fetcher.getRegionInfo(uri, 2), size1);
            size2 = Defaults3.firstNonNull(fetcher.getRegionInfo(uri, 8), size2);
        }

        return MediaSourceRequest.forProgressive(uri, size1, size2);
    }
}
