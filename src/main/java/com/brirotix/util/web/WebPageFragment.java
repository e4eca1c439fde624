/*
 * Shows the page for a WebPageActivity in a WebView and serves as the callback for WebPageClient.
 * onViewCreated binds the view and installs a client built from the host's page type. It then
 * enables JavaScript and either loads the host's URL or restores saved history. The fragment
 * passes resume, pause, destroy and state saving on to the WebView, and its callbacks set a result
 * or show a notification before finishing the host.
 */
package com.brirotix.util.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.brirotix.app.App;
import com.brirotix.orbic.R;

import unnamed.NotificationBuilder;
import unnamed.RoutedFragment;

public class WebPageFragment extends RoutedFragment implements WebPageClient.WebPageClientCallback {

    public WebView webView;


    private void bindViews(View rootView) {
        webView = rootView.findViewById(R.id.web_page_view);
    }


    /**
     * The fragment must be attached to a WebPageActivity; any other host makes this cast fail.
     */
    public final WebPageActivity getHostActivity() {
        return (WebPageActivity) getActivity();
    }

    public final void setupWebView(Bundle savedInstanceState) {
        WebPageActivity.PageType pageType = getHostActivity().getType();
        webView.setWebViewClient(new WebPageClient(pageType, this));
        webView.getSettings().setJavaScriptEnabled(true);

        // A fresh start loads the URL from the intent, while a recreation restores the saved page
        // and history instead.
        if (savedInstanceState == null) {
            String url = getHostActivity().getUrl();
            webView.loadUrl(url);
        } else {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onUserIdReceived(String userId) {
        // The toast appears only in standalone mode; the result is set in every case.
        if (App.isStandalone()) {
            Toast.makeText(getContext(), "userId=" + userId, Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent();
        intent.putExtra("user_id", userId);
        // The caller receives the id under user_id along with RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getHostActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_web_page, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        bindViews(rootView);
        setupWebView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page history into the Bundle that setupWebView later passes to restoreState.
        webView.saveState(outState);
    }

    // Goes back in the web view history if possible; returns whether the back press was consumed.
    @Override
    public boolean isChildBusy() {
        // Before onViewCreated has bound the view, this returns false and the activity handles
        // back itself.
        boolean success = webView != null && webView.canGoBack();
        if (success) {
            webView.goBack();
        }
        return success;
    }

    @Override
    public void onContactUsFinished() {
        // Shows a success message, then closes the page.
        new NotificationBuilder().setGreenBackgroundStyle()
                .setFormattedSubtitle(R.string.contact_us_successful_notification_text)
                .show();
        getHostActivity().finish();
    }
}
