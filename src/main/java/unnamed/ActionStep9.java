package unnamed;

/**
 * A step that takes the video quality that playback is held at.
 */
public interface ActionStep9<Next extends Step> extends Step {
    Next withLock(VideoQuality quality);
}
