package unnamed;

/**
 * The view side of a presenter of type P, which binds itself to the view through setPresenter.
 */
public interface PresenterView<P> {

    void setPresenter(P presenter);
}
