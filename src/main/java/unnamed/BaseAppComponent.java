package unnamed;

/**
 * Base class of the app's components; AbstractAppBase extends it.
 */
public abstract class BaseAppComponent {
}
