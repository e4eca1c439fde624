/*
 * Describes a media source by its metadata, renderer and tracks, and by whether it is live or
 * seekable.
 */
package unnamed;

import java.util.Collection;

public interface MediaTrackSource extends Annotated3 {

    ClassId getMetadata();

    ClassDescriptor getRenderer();

    Collection<Named> getTracks();

    boolean isLive();

    boolean isSeekable();

}
