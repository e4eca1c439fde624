/*
 * View driven by a ControlsPresenter: it takes storage info, closes, and shows or hides itself.
 */
package unnamed;

public interface ControlView extends PresenterView<ControlsPresenter> {

    void setConfig(FreeStorageInfo config);

    void close();

    void setVisible(boolean visible);
}
