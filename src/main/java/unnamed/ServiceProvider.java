/*
 * Submits a RefreshAccountInfoTask to the shared SyncManager and returns its SyncResult.
 */
package unnamed;

public class ServiceProvider {
  public SyncResult provideService() {
    return SyncManager.getInstance().submitRequest(new RefreshAccountInfoTask());
  }
}
