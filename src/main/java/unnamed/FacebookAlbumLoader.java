/*
 * Loads photo albums and uploaded videos through GraphRequester into a ListState on a background
 * thread, following page cursors until none is returned. loadInBackground fills result page by
 * page and calls publishProgress after each album page and on every exit, so the main thread
 * receives growing snapshots through deliverResult. loadVideosAlbum gathers all videos into one
 * extra album that is added last. onStartLoading re-delivers the cached result with enabled true
 * before forceLoad, and every return of loadInBackground sets enabled false. A failed response at
 * any stage reports through Analytics3 and stops loading, delivering what was collected.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.json.JSONObject;

public class FacebookAlbumLoader extends AsyncDataLoader<ListState> {

    /**
     * Latest ListState; null until the first load, then swapped for a clone by each
     * publishProgress.
     */
    public ListState result;
    /**
     * Bound to the main looper so deliverResult calls posted from the loading thread run on the
     * main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final GraphRequester requester = new GraphRequesterImpl();

    public FacebookAlbumLoader(Context context) {
        super(context);
    }

    public final String getAlbumsNextCursor(JSONObject albums) {
        try {
            // The album cursor sits under albums.paging.cursors.after. A missing key or a wrong
            // type is caught and returns null, which ends the paging loop.
            JSONObject paging =(JSONObject) albums.get("albums");
            return ((JSONObject) ((JSONObject) paging.get("paging")).get("cursors")).get("after").toString();
        } catch (Exception e) {
            return null;
        }
    }

    public final String getNextCursor(JSONObject data) {
        try {
            return ((JSONObject) ((JSONObject) data.get("paging")).get("cursors")).get("after").toString();
        } catch (Exception e) {
            return null;
        }
    }

    public final boolean hasError(GraphRequester.Response response) {
        if (response.failed) {
            Analytics3.onGraphRequestFailed();
            return true;
        }
        return false;
    }

    public final void deliverCurrentResult() {
        deliverResult(result);
    }

    @Override
    public ListState loadInBackground() {
        result = new ListState();
        result.items = new ArrayList<>();
        String photosNextCursor = null;
        do {
            Bundle params = new Bundle();
            // The first page has no cursor; later pages request albums.after(cursor) with the same
            // subfields. photos.limit(1) fetches a single photo per album for use as a fallback
            // cover.
            params.putString("fields", photosNextCursor == null ? "albums{cover_photo{source},name,count,photos.limit(1){source}}" : "albums.after(" + photosNextCursor + "){cover_photo{source},name,count,photos.limit(1){source}}");
            GraphRequester.Response response = requester.request(params, null);
            if (hasError(response)) {
                result.enabled = false;
                publishProgress();
                return result;
            }

            // Keeps "[]" when the data is missing, so the page parses to an empty array and adds
            // nothing.
            String albumsJson = "[]";
            try {
                albumsJson = ((JSONObject) response.json.get("albums")).get("data").toString();
            } catch (Exception e) {
                // missing album data: keep the empty list
            }
            final MediaAlbum[] albums = JsonHelper.fromJson(albumsJson, MediaAlbum[].class);

            if(albums != null ) {
                for (MediaAlbum album : albums) {
                    // Without a cover_photo, the album takes its first fetched photo as cover, if
                    // there is one.
                    if(album.cover_photo == null) {
                        final MediaAlbum.PhotoList photosList = album.photos;
                        if(photosList != null) {
                            final MediaAlbum.ImageRef[] data = photosList.data;
                            if(data != null && data.length > 0)
                                album.cover_photo = data[0];
                        }
                    }
                    // Albums with a count of 0 or less are left out.
                    if (album.count > 0)
                        result.items.add(album);
                }
            }

            // A null cursor ends the loop, but only after this page has been published.
            photosNextCursor = getAlbumsNextCursor(response.json);
            publishProgress();
        } while (photosNextCursor != null);

        final MediaAlbum videosAlbum;
        try {
            videosAlbum = loadVideosAlbum();
        } catch (LoadException e) {
            result.enabled = false;
            Logger5.log("FacebookAlbumLoader", "Facebook load error", e);
            publishProgress();
            return result;
        }
        // The videos album is added only when at least one video was found.
        if (videosAlbum.count != 0)
            result.items.add(videosAlbum);

        result.enabled = false;
        publishProgress();
        return result;
    }

    /**
     * Replaces result with a clone, so later changes land on a new ListState instance. The posted
     * call delivers the instance that result held before cloning. If cloning fails, the same
     * instance is kept.
     */
    public void publishProgress() {
        final ListState snapshot = result;
        try {
            result = (ListState) result.clone();
        } catch (CloneNotSupportedException e) {
        }
        mainHandler.post(() -> deliverResult(snapshot));
    }

    /**
     * Pages through "me/videos" with type uploaded and only the picture field, passing the
     * previous page's data.paging.cursors.after as after. Any failed page throws LoadException.
     */
    public final MediaAlbum loadVideosAlbum() throws LoadException {
        final MediaAlbum albumRef = new MediaAlbum();
        // The LinkedHashSet keeps arrival order, so iterator().next() below yields the first video
        // received, and it collapses entries that compare equal, so count can be lower than the
        // number of rows returned.
        albumRef.videos = new LinkedHashSet<>();
        albumRef.video = true;
        albumRef.name = "Videos";
        String cursor = null;
        do {
            final Bundle params = new Bundle();
            params.putString("type", "uploaded");
            params.putString("fields", "picture");
            if (cursor != null) {
                params.putString("after", cursor);
            }
            final GraphRequester.Response res = requester.request(params, "me/videos");
            if (hasError(res)) {
                throw new LoadException();
            }
            final JSONObject jo = res.json;

            String videosJson = "[]";
            try {
                videosJson = jo.get("data").toString();
            } catch (Exception e) {
                // missing video data: keep the empty list
            }
            final VideoEntry[] videos = JsonHelper.fromJson(videosJson, VideoEntry[].class);

            if(videos != null)
                Collections.addAll(albumRef.videos, videos);

            cursor = getNextCursor(jo);
        } while (cursor != null);

        // count comes from the set size; the cover reuses the first video's picture and its id as
        // a string.
        albumRef.count = albumRef.videos.size();
        if(albumRef.count != 0) {
            final VideoEntry firstVideo = albumRef.videos.iterator().next();
            albumRef.cover_photo = new MediaAlbum.ImageRef();
            albumRef.cover_photo.source = firstVideo.picture;
            albumRef.cover_photo.id = String.valueOf(firstVideo.id);
        }
        return albumRef;
    }

    public static class LoadException extends Exception { }

    @Override
    public void onStartLoading() {
        // When no result exists yet, a new empty ListState is delivered but not stored in the
        // field.
        ListState result = this.result;

        if (result == null) {
            result = new ListState();
        } else {
            result.enabled = true;
        }

        deliverResult(result);
        forceLoad();
    }
}
