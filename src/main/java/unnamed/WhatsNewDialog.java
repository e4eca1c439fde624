/*
 * Non-cancelable dialog fragment built from the three-column layout. onCreate opens the
 * TipPreferences, and onCreateView binds the overlay frame, the window and both buttons before
 * wiring their clicks. The AnimatedDialogFragment overrides supply those views and a fixed
 * animation scale of 1.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

/**
 * What's new dialog for the three-column layout. Either button turns the dialog off and dismisses
 * it.
 */
public final class WhatsNewDialog extends AnimatedDialogFragment {

  public View mainFrame;
  public View whatsNewWindow;
  public View closeButton;
  public View coolButton;
  public TipPreferences settings;

  public static WhatsNewDialog newInstance() {
    final WhatsNewDialog dialog = new WhatsNewDialog();
    // Not cancelable, so back presses and outside taps do not close it, and the buttons'
    // saveAndDismiss is the closing path shown.
    dialog.setCancelable(false);
    return dialog;
  }

  @Override
  public View getOverlayView() {
    // Null until onCreateView has run bindViews.
    return mainFrame;
  }

  @Override
  public float getAnimationScale() {
    return 1.0f;
  }

  @Override
  public View getDialogView() {
    return whatsNewWindow;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created in onCreate, before onCreateView wires the buttons, so saveAndDismiss always finds
    // settings set.
    this.settings = new TipPreferences(getContext());
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.f_three_columns, container, false);
    // Binding must come before setClickListeners, which dereferences closeButton and coolButton.
    bindViews(view);
    setUpWindow();
    setClickListeners();
    return view;
  }

  private void bindViews(View view) {
    mainFrame = ViewFinder.find(view, R.id.main_frame);
    whatsNewWindow = ViewFinder.find(view, R.id.whats_new_window);
    closeButton = ViewFinder.find(view, R.id.whats_new_close_button);
    coolButton = ViewFinder.find(view, R.id.three_columns_cool_btn);
  }

  private void setClickListeners() {
    closeButton.setOnClickListener(this::onCloseClicked);
    coolButton.setOnClickListener(this::onCoolButtonClicked);
  }

  private void setUpWindow() {
    // no-op
  }

  private void onCloseClicked(View unused) {
    saveAndDismiss();
  }

  private void onCoolButtonClicked(View unused) {
    saveAndDismiss();
  }

  private void saveAndDismiss() {
    // The show flag is cleared before dismissing, so the preference records that the dialog should
    // not show again.
    settings.setShowThreeColumnsDialog(false);
    dismiss();
  }
}
