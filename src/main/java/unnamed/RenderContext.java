package unnamed;

import android.graphics.Path;

/**
 * One tile of a patterned frame band: buildPath gives its outline for a band of the given
 * size, scale how far apart the tiles are repeated along the band.
 */
public interface RenderContext extends java.io.Serializable {

    float scale(float size);

    Path buildPath(float size);
}
