package unnamed;

import android.graphics.Path;

/**
 * A frame tile drawn from a path that is reused between builds.
 */
public abstract class PathShape implements RenderContext {

    public transient Path path;

    /**
     * The shared path, emptied for a new build.
     */
    public final Path obtainPath() {
        if (path == null) {
            path = new Path();
        }
        path.reset();
        return path;
    }
}
