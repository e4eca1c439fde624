package unnamed;

/**
 * Root of the app's view contracts, such as ToolPanelContract.
 */
public interface BaseContract {
}
