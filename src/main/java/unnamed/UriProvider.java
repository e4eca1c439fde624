/*
 * Maps an integer URI type code from 0 to 12 onto the matching MediaItemQueries URI, for example 7
 * to favoritePhotosUri and 12 to deviceVideosUri.
 */
package unnamed;

import android.net.Uri;

public final class UriProvider {

    public static Uri resolveUri(int uriType) {
        switch (uriType) {
            case 0: return MediaItemQueries.homeUri();
            case 1: return MediaItemQueries.photosUri();
            case 2: return MediaItemQueries.videosUri();
            case 3: return MediaItemQueries.favoritesUri();
            case 4: return MediaItemQueries.protectedItemsUri();
            case 5: return MediaItemQueries.recentlyDeletedLocalUri();
            case 6: return MediaItemQueries.recentlyDeletedCloudUri();
            case 7: return MediaItemQueries.favoritePhotosUri();
            case 8: return MediaItemQueries.favoriteVideosUri();
            case 9: return MediaItemQueries.cloudPhotosUri();
            case 10: return MediaItemQueries.devicePhotosUri();
            case 11: return MediaItemQueries.cloudVideosUri();
            case 12: return MediaItemQueries.deviceVideosUri();
            // Any code outside 0 to 12, negatives included, throws AssertionError instead of
            // returning null.
            default: throw new AssertionError();
        }
    }
}
