/*
 * Builds the media source that a fetch request for the given input uses.
 */
package unnamed;

public interface FetchRequestFactory<I> {
    MediaSource2 createRequest(I input);
}
