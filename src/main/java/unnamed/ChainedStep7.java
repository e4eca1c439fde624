package unnamed;

/**
 * A step that takes the player that plays the media, as the video events' casts name it.
 */
public interface ChainedStep7<Next extends Step> extends Step {
    Next withDataSpec(PlayerType player);
}
