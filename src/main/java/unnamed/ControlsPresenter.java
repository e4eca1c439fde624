package unnamed;

/**
 * The presenter that binds itself to a ControlView.
 */
public interface ControlsPresenter {
}
