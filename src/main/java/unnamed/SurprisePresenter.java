package unnamed;

/**
 * Presenter behind a Surprise Me control: it is attached to the control's binder, bound to the
 * hosting fragment, picks a surprise when the control's button is pressed, and is detached when
 * the control goes away.
 */
public interface SurprisePresenter {
    void attach(SurpriseMeBinder<?> binder);

    void bind(ActiveFragmentHost host);

    void surpriseMe();

    void detach();
}
