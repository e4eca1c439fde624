package unnamed;

import android.view.View;

import com.brirotix.orbic.R;

/**
 * The type Surprise me container.
 */
public abstract class SurpriseMeBinder<Presenter extends SurprisePresenter> {

	public View surpriseButton;
	public Presenter presenter;

	/**
	 * Order matters. The button must be bound before the listener is set. createPresenter runs
	 * inside the constructor, before subclass fields are assigned, so it must not rely on them.
	 */
	public SurpriseMeBinder(View containerView, ActiveFragmentHost hostFragmentView) {
		bindViews(containerView);
		presenter = createPresenter(hostFragmentView);
		setupClickListener();
	}

	/**
	 * Instantiate a new presenter to populate data into this control and send commands.
	 *
	 * @param hostFragmentView the host fragment view
	 * @return the presenter
	 */
	public abstract Presenter createPresenter(ActiveFragmentHost hostFragmentView);

	/**
	 * Bind the surprise me container views
	 *
	 * @param containerView Surprise me container view
	 */
	public void bindViews(View containerView) {
		surpriseButton = containerView.findViewById(R.id.control_panel_surprise_me_button);
	}

	/**
	 * Gets presenter.
	 *
	 * @return the presenter
	 */
	public Presenter getPresenter() {
		return presenter;
	}

	public void setupClickListener() {
		surpriseButton.setOnClickListener(this::onButtonClicked);
	}

	private void onButtonClicked(View view) {
		// The click is forwarded to the presenter.
		presenter.surpriseMe();
	}

	/**
	 * Attach view.
	 */
	public void attachView() {
		presenter.attach(this);
	}

	/**
	 * Bind data.
	 *
	 * @param hostFragmentView the host fragment view
	 */
	public void bindData(ActiveFragmentHost hostFragmentView) {
		presenter.bind(hostFragmentView);
	}

	public void surpriseMe() {
		presenter.detach();
	}
}
