package unnamed;

/**
 * A view that is driven by a presenter of type P: the presenter hands itself in once it is bound.
 */
public interface Presentable<P> {

    void setPresenter(P presenter);
}
