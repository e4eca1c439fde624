/*
 * Watches navigation in a WebView and reports results through WebPageClientCallback according to
 * the page type. On KELZAR pages, a userID query parameter in a finished or requested URL goes to
 * onUserIdReceived. On CONTACT_US pages, when App reports none of premium, lite or supported,
 * navigation after the first finished load is cancelled, and returning to the support root signals
 * onContactUsFinished. On other page types, PDF links are reloaded through the Google Docs viewer.
 * This class sets pageFinished on the first completed load and never resets it.
 */
package com.brirotix.util.web;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirotix.app.App;

import unnamed.Logger5;

public class WebPageClient extends WebViewClient {

    public final WebPageActivity.PageType pageType;
    public final WebPageClientCallback callback;
    public boolean pageFinished = false;

    public WebPageClient(WebPageActivity.PageType pageType, WebPageClientCallback callback) {
        this.pageType = pageType;
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageFinished = true;
        Logger5.debug("WebPageClient", "onPageFinished url: %s", url);
        if (pageType == WebPageActivity.PageType.KELZAR) {
            String userId = extractUserId(url);
            if (userId != null) {
                callback.onUserIdReceived(userId);
            }
        }
    }

    /**
     * Returns null when the URL has no userID parameter; for ...?userID=abc it returns abc.
     */
    public final String extractUserId(String url) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter("userID");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger5.debug("WebPageClient", "shouldOverrideUrlLoading url: %s", url);
        // Returning true cancels the load, so the support root is blocked when there is no history
        // to go back to.
        if (url.equals("https://support.vendor.example/") && !view.canGoBack()) {
            return true;
        }
        // Once a page has finished loading, every further navigation on such a CONTACT_US page is
        // cancelled here; only reaching the support root with history behind it reports
        // completion.
        if (!App.isPremium() && !App.isLiteVersion() && !App.isSupported()
                && pageFinished && pageType == WebPageActivity.PageType.CONTACT_US) {
            if (url.equals("https://support.vendor.example/") && view.canGoBack()) {
                callback.onContactUsFinished();
            }
            return true;
        } else if (pageType == WebPageActivity.PageType.KELZAR) {
            String userId = extractUserId(url);
            // A URL that carries userID is consumed and never loaded.
            if (userId != null) {
                callback.onUserIdReceived(userId);
                return true;
            }
        } else if (url.endsWith(".pdf")) {
            // PDFs are shown through the Google Docs viewer
            if (!url.startsWith("https://drive.google.com/viewerng/viewer?embedded=true&url=")) {
                view.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url="
                        + Uri.encode(url));
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }


    public interface WebPageClientCallback {
        void onUserIdReceived(String userId);

        void onContactUsFinished();
    }
}
