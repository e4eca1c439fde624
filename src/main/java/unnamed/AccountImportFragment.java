/*
 * Creates a login fragment whose behaviour is set by argument flags, remembers across recreation
 * whether login was started, and keeps its root view available for lookups. The Builder puts two
 * booleans into the arguments bundle. onCreate copies those flags into inherited fields, fetches
 * the login session and restores the "launched" flag, all before calling super.onCreate and with
 * this fragment's injector scope active. onSaveInstanceState writes the same flag back.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class AccountImportFragment extends FacebookLoginFragment implements ViewContainer {
    public final FragmentInjector scope = new FragmentInjector();
    public View rootView;

    public static Builder newBuilder() {
        return new Builder();
    }

    private void initialize(Bundle savedInstanceState) {
        this.readArguments();
        this.loginManager = LoginSession.getInstance(this.getActivity());
        this.restoreLaunched(savedInstanceState);
    }

    private void readArguments() {
        Bundle args = this.getArguments();
        // Missing arguments or absent keys leave the inherited defaults untouched; for example, a
        // builder that only called setWithImport(true) leaves autoLogin as it was.
        if (args != null) {
            if (args.containsKey("withoutLogout")) {
                this.autoLogin = args.getBoolean("withoutLogout");
            }

            if (args.containsKey("withImport")) {
                this.includePhotoPermissions = args.getBoolean("withImport");
            }
        }

    }

    /**
     * Reads the key that onSaveInstanceState writes; on a first creation there is no bundle, so
     * loginStarted keeps its default.
     */
    private void restoreLaunched(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.loginStarted = savedInstanceState.getBoolean("launched");
        }

    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so callers must handle a
        // missing view.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned injector is passed back to activate afterwards, so this fragment's scope is
        // active only while setup and super.onCreate run.
        FragmentInjector injScope = FragmentInjector.activate(this.scope);
        // Runs before super.onCreate so the superclass already sees the argument flags, the
        // session and the restored flag.
        this.initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        FragmentInjector.activate(injScope);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups stop reaching views of a destroyed hierarchy.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("launched", this.loginStarted);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection happens after super.onViewCreated, when rootView already holds the inflated
        // view.
        this.scope.inject(this);
    }

    public static class Builder extends ArgsBuilder<Builder, FacebookLoginFragment> {
        public Builder setWithoutLogout(boolean value) {
            this.args.putBoolean("withoutLogout", value);
            return this;
        }

        public Builder setWithImport(boolean value) {
            this.args.putBoolean("withImport", value);
            return this;
        }

        /**
         * Arguments contain only the keys whose setters were called.
         */
        public FacebookLoginFragment build() {
            FacebookLoginFragment fragment = new AccountImportFragment();
            fragment.setArguments(this.args);
            return fragment;
        }
    }
}
