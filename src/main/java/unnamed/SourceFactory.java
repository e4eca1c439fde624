/*
 * Builds a TrackListSource from the value when present, otherwise returns null.
 */
package unnamed;

public class SourceFactory {

    public static InviteSource create(FrameCollectionType lastOpenedOrNewestTrack) {
        if (lastOpenedOrNewestTrack.isPresent()) {
            return new TrackListSource(lastOpenedOrNewestTrack.value);
        } else {
            return null;
        }
    }

}
