package unnamed;

/**
 * Root of the app's task types; AbstractSyncTask and its subclasses share this type.
 */
public abstract class BaseTask {
}
