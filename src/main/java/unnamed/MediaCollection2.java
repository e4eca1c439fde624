package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Container class for a {@link PhotoCollection}.
 */
public class MediaCollection2
        implements KeepFields
{
    public PhotoCollection collection;

    /**
     * Transform a {@link MediaCollection2} into a list of {@link Task2} objects.
     *
     * @param collection Collection to build {@link Task2} objects from
     * @return {@link List} of {@link Task2} objects
     */
    public static List<Task2> getItems(MediaCollection2 collection)
    {
        return MediaCollectionHelper.buildItems(collection);
    }

    @Override
    public String toString()
    {
        // Locale.US keeps the output the same on every device.
        return String.format(Locale.US, "Collection: [%s]", collection);
    }

    public static class MediaCollectionHelper
    {
        /**
         * Static helper method that checks for constraints for a {@link MediaCollection2}
         *
         * @param collection - {@link MediaCollection2} object to check for
         * @return true if satisfies the constraints, false otherwise
         */
        public static boolean hasMediaItems(MediaCollection2 collection)
        {
            // True only when the wrapper, its collection and the mediaItems list are all non-null.
            // The list itself may still be empty.
            return collection != null
                    && collection.collection != null
                    && collection.collection.mediaItems != null;
        }

        /**
         * Check an individual {@link MediaItem5} object for a preview url
         *
         * @param item to check
         * @return true if item has a preview url
         */
        public static boolean hasPreview(MediaItem5 item)
        {
            // The item itself must be non-null.
            return item.streaming != null && item.streaming.preview != null;
        }

        /**
         * Builds a url from the scheme, the host and the first path segment of the given url.
         *
         * @param url {@link Collection2} to take the parts from
         * @return the new url
         */
        public static Collection2 copyOf(Collection2 url)
        {
            // The result keeps the scheme, host and first path segment, and drops later segments
            // and any query. Segments a, b, c become just a.
            return new Collection2.Builder()
                    .scheme(url.scheme())
                    .host(url.host())
                    .addPathSegment(url.pathSegments().get(0))
                    .build();
        }

        /**
         * Converts each {@link MediaItem5} object with a preview url in the
         * {@link MediaCollection2} into a {@link Task2} object.
         *
         * @param collection that the items belong to
         * @return {@link List} of {@link Task2} objects. If there are no items to parse
         * through, an empty list is returned.
         */
        public static List<Task2> buildItems(MediaCollection2 collection)
        {
            // Returns an immutable empty list here. Otherwise the result is a mutable ArrayList,
            // empty if no item has a preview.
            if (!hasMediaItems(collection))
                return Collections.emptyList();
            ArrayList<Task2> tasks = new ArrayList<>();
            for (MediaItem5 item : collection.collection.mediaItems)
            {
                if (hasPreview(item))
                {
                    MediaItem5.StreamingUrls urls = item.streaming;
                    Collection2 media = Collection2.parse(urls.preview);
                    Collection2 queue = copyOf(media);
                    // encodedOn is read as epoch milliseconds. The adaptive, hls and mpeg_dash
                    // urls go to title, subtitle and description. Width and height go to count and
                    // priority. fileAttributes must be non-null.
                    Task2.Builder builder = new Task2.Builder(media, queue, new Date(item.encodedOn), item.fileId)
                            .withTitle(urls.adaptive)
                            .withSubtitle(urls.hls)
                            .withDescription(urls.mpeg_dash)
                            .withCount(item.fileAttributes.width)
                            .withPriority(item.fileAttributes.height);
                    tasks.add(builder.build());
                }
            }
            return tasks;
        }
    }
}
