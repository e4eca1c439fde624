/*
 * Hosts a WebPageFragment that shows a web page. The URL, title and page type travel as a nested
 * Bundle under a single intent extra. The static helpers build that Bundle and an intent aimed at
 * the WebPageActivity_ subclass, and the getters read the values back from the running activity's
 * intent. onCreate inflates the layout, finds or adds the fragment, and wires the navigation
 * button to back handling; finishPendingUpdate then shows the title and a close icon. Back presses
 * reach the fragment first, so the web view can step back through its history before the activity
 * closes.
 */
package com.brirotix.util.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentLookups;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BriroTixActivity;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.FormattedText2;
import unnamed.ToolbarView;

public abstract class WebPageActivity extends BriroTixActivity {

    public WebPageFragment webFragment;

    public enum PageType {
        CONTACT_US, HELP, KELZAR, OTHER;

        /**
         * Facade getter for values().
         *
         * @return copy of types array
         */
        public static PageType[] allTypes() {
            return new PageType[]{CONTACT_US, HELP, KELZAR, OTHER};
        }
    }

    /**
     * Returned by the string getters when the key or the whole args Bundle is missing.
     */
    public static final String DEFAULT_ARG = null;

    private static final String FRAGMENT_ARGS_KEY = "fragment_args";

    /**
     * The args go in as one Bundle extra under FRAGMENT_ARGS_KEY, which getArg and getType unpack.
     */
    public static Intent createIntent(Context from, String url, String title, PageType type) {
        Bundle args = createArgs(url, title, type);
        Intent intent = WebPageActivity_.intentBuilder(from).get();
        intent.putExtra(FRAGMENT_ARGS_KEY, args);
        return intent;
    }

    private String getArg(String key) {
        BaseBundle bundleExtra = getIntent().getBundleExtra(FRAGMENT_ARGS_KEY);
        return bundleExtra != null ? bundleExtra.getString(key, DEFAULT_ARG) : DEFAULT_ARG;
    }


    public final String getPageTitle() {
        return getArg(KEY_TITLE);
    }

    /**
     * The navigation button behaves like the back key, so the web history is walked before the
     * activity closes.
     */
    private void onNavigationClick(View v) {
        onBackPressed();
    }


    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TYPE = "type";

    /**
     * Each value is stored under the same key its getter reads; the type is stored as a
     * Serializable enum.
     */
    public static Bundle createArgs(String url, String title, PageType type) {
        Bundle args = new Bundle();
        putUrl(args, url);
        putTitle(args, title);
        putType(args, type);
        return args;
    }

    public static void startPage(Context from, String url, String title, PageType type) {
        from.startActivity(createIntent(from, url, title, type));
    }

    public static void startPageFrom(Activity from, String url, String title, PageType type) {
        from.startActivity(createIntent(from, url, title, type));
    }


    public String getUrl() {
        return getArg(KEY_URL);
    }

    /**
     * Falls back to OTHER only when the args Bundle is absent; a Bundle with no type yields null.
     */
    public PageType getType() {
        Bundle bundleExtra = getIntent().getBundleExtra(FRAGMENT_ARGS_KEY);
        return bundleExtra != null ? (PageType) bundleExtra.getSerializable(KEY_TYPE) : PageType.OTHER;
    }

    public static void putUrl(Bundle bundle, String url) {
        bundle.putString(KEY_URL, url);
    }

    public static void putTitle(Bundle bundle, String title) {
        bundle.putString(KEY_TITLE, title);
    }

    public static void putType(Bundle bundle, PageType type) {
        bundle.putSerializable(KEY_TYPE, type);
    }

    @Override
    public void onBackPressed() {
        // When the fragment can go back in its web history, it does so and returns true, and the
        // activity stays open. With no fragment or no history, the normal back handling runs.
        if (webFragment == null || !webFragment.isChildBusy()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_web_page);
        // The fragment returned by the lookup is kept in webFragment so that onBackPressed can
        // consult it.
        webFragment = FragmentLookups.findOrAddByTag(
                getSupportFragmentManager(), new WebPageFragment(), "fragment tag", R.id.web_page_fragment_container);
        setActionBar((ActionBar) findViewById(R.id.action_bar));
        if (getActionBarView() != null) {
            getActionBarView().setNavigationBtnClickListener(this::onNavigationClick);

        }

    }


    @Override
    public void finishPendingUpdate() {
        super.finishPendingUpdate();
        // The title comes from the intent args and is null when none was passed.
        String title = getPageTitle();
        ToolbarView actionBar = getActionBarView();
        if (actionBar != null) {
            actionBar.setTitle(FormattedText2.ofFormat(title));
            actionBar.setNavigationIcon(R.drawable.i_24_nav_cross);
        }
    }
}
