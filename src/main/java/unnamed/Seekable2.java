/*
 * A step that can jump to a position and return the step that follows.
 */
package unnamed;

public interface Seekable2<Next extends Step> extends Step {
    Next seekTo(long pos);
}
