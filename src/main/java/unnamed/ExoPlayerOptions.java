package unnamed;

/**
 * Options for an ExoPlayerWrapper. Its only caller passes none (null), and the wrapper reads none.
 */
public class ExoPlayerOptions {
}
