package unnamed;

/**
 * Contract that the app's components implement beside BaseAppComponent.
 */
public interface AppComponentContract {
}
