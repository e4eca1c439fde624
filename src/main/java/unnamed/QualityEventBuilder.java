package unnamed;

/**
 * A step that takes the video quality chosen.
 */
public interface QualityEventBuilder<Next extends Step> extends Step {
    Next withQuality(VideoQuality quality);
}
