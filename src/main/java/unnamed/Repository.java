package unnamed;

/**
 * The app-wide holder of the remotely configured settings: the application's component.
 */
public interface Repository {
    AppSettings getSettings();
}
