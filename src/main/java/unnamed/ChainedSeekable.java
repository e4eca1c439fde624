/*
 * A step whose seekTo moves to a position and returns the next step.
 */
package unnamed;

public interface ChainedSeekable<Next extends Step> extends Step {
    Next seekTo(long pos);
}
