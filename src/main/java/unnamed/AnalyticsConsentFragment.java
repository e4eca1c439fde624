/*
 * Shows a consent form in a web view and submits what the user entered. onViewCreated wires the
 * submit button, installs a WebViewClient and loads the form through ConsentForm.load. When a page
 * finishes loading, the client enables the submit button, restores its full opacity and hides the
 * progress view. A click on submit calls submitConsent, which reads the form entries back from the
 * same web view through ConsentForm.readEntries and passes the resulting map to
 * onConsentCollected, which sends it and closes the page.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirotix.orbic.R;

import java.util.HashMap;

public class AnalyticsConsentFragment extends RoutedFragment {
	// Progress bar
	public View progressView;

	// Views
	public View submitButton;
	public WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.analytics_consent_account_screen, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Find the progress view
		this.progressView = ViewFinder.find(view, R.id.progress);

		// Find the views
		this.submitButton = ViewFinder.find(view, R.id.submit_button);
		this.submitButton.setOnClickListener(this::onSubmitClick);

		this.webView = (WebView) ViewFinder.find(view, R.id.web_view);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebViewClient(
				new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						// Runs on every finished page load, not only the first, so a reload also
						// leaves the button enabled and the progress view hidden.
						AnalyticsConsentFragment.this.submitButton.setEnabled(true);
						AnalyticsConsentFragment.this.submitButton.setAlpha(1f);
						AnalyticsConsentFragment.this.progressView.setVisibility(View.GONE);
					}
				});

		// Load the page
		ConsentForm.load(this.webView);
	}

	@Override
	public void notifyListenersStart() {
		super.notifyListenersStart();

		// Get the toolbar view
		ToolbarView navigationView = this.getToolbar();

		// Set the nav icon
		navigationView.setNavigationIcon(R.drawable.i_24_nav_cross);

		// Set the title
		navigationView.setTitle(R.string.account_privacy_and_contact_permissions);
	}

	/**
	 * The request is sent with the enabled flag set before clearHostState runs, so the entries are
	 * already handed off when the page closes.
	 */
	public final void onConsentCollected(HashMap<String, String> consent) {
		// Queue the form's entries as the submitted consent; the submit task marks it reviewed
		new ConsentRequest().setEntries(consent).setEnabled(true).send(this.getContext());

		// Close the page
		this.clearHostState();
	}

	private void onSubmitClick(View view) {
		// Submit the consent
		this.submitConsent();
	}

	public final void submitConsent() {
		// A click that arrives after the fragment is no longer active reads nothing and sends
		// nothing.
		if (!this.isActive()) {
			return;
		}

		// The callback returns kotlin.Unit.INSTANCE because readEntries takes a Kotlin function;
		// the collected map goes unchanged to onConsentCollected.
		ConsentForm.readEntries(this.webView, consent -> { this.onConsentCollected(consent); return kotlin.Unit.INSTANCE; });
	}
}
