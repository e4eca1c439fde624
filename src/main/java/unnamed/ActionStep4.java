package unnamed;

/**
 * A step that takes the player that plays the media.
 */
public interface ActionStep4<Next extends Step> extends Step {
    Next withDataSpec(PlayerType player);
}
