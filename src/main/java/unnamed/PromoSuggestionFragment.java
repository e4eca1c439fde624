/*
 * Promo-code dialog fragment that sets defaultX and defaultY from dimension resources, takes an
 * optional initial code from its arguments, and keeps the submitted flag across state saves.
 * onCreate runs setup inside its own FragmentInjector scope. Once the view exists, onViewCreated
 * injects the fragment, which leads to onViewChanged looking up the input, submit button, progress
 * bar and skip control and wiring their clicks before setupViews. findViewById resolves through
 * rootView, so it returns null before onCreateView and after onDestroyView. Builder creates the
 * fragment with its arguments bundle.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.EditText;

public final class PromoSuggestionFragment extends PromoCodeBaseDialog implements ViewContainer, HasOnViewChangedListeners {

    public static Builder newBuilder() {
        return new Builder();
    }

    public View rootView;
    public final FragmentInjector scope = new FragmentInjector();

    private void initialize(Bundle savedInstanceState) {
        FragmentInjector.registerListener(this);
        final Resources res = getActivity().getResources();
        defaultY = res.getDimensionPixelSize(R.dimen.promo_suggestion_fragment_height);
        defaultX = res.getDimensionPixelSize(R.dimen.promo_suggestion_fragment_width);
        readInitialPromoCode();
        // The presenter comes from LoginSession for the hosting activity, so getActivity must be
        // non-null here.
        presenter = LoginSession.getInstance(getActivity());
        // Reads the flag that onSaveInstanceState stored under "submitted"; with no saved state,
        // verificationPending keeps its current value.
        restoreSubmittedState(savedInstanceState);
    }

    private void readInitialPromoCode() {
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("initialPromoCode")) {
                pendingCode = args.getString("initialPromoCode");
            }
        }
    }

    private void restoreSubmittedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        verificationPending = savedInstanceState.getBoolean("submitted");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // activate returns the injector that was active before; it is put back after
        // super.onCreate, so the swap covers only this setup.
        final FragmentInjector previous = FragmentInjector.activate(scope);
        // Runs before super.onCreate, so pendingCode, sizes, presenter and verificationPending are
        // set before the base class's onCreate.
        initialize(bundle);
        super.onCreate(bundle);
        FragmentInjector.activate(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class's view is used when it supplies one; otherwise this fragment's own layout is
    // inflated.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.promo_suggestion_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById returns null once the view is gone.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(ViewContainer view) {
        codeInput = (EditText) view.findViewById(R.id.promo_code);
        submitButton = (Button) view.findViewById(R.id.submit);
        progressBar = (ProgressBar) view.findViewById(R.id.submit_progress);

        final View close = view.findViewById(R.id.skip);
        // The skip control is optional; its click dismisses only when dismissIfResumed allows it.
        if (close != null)
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissIfResumed();
                }
            });

        View sb = submitButton;
        // A layout without a submit button simply gets no submit handler.
        if (sb != null) {
            sb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitCode();
                }
            });
        }

        // Runs after the fields above are assigned, so it sees the current views, some of which
        // may be null.
        setupViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dispatches views-ready with this fragment as the container, which leads to onViewChanged.
        scope.inject(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match restoreSubmittedState.
        outState.putBoolean("submitted", verificationPending);
    }

    public static class Builder extends ArgsBuilder<Builder, PromoCodeBaseDialog> {
        public PromoCodeBaseDialog build() {
            final PromoSuggestionFragment dlg = new PromoSuggestionFragment();
            dlg.setArguments(args);
            return dlg;
        }

        public Builder withInitialPromoCode(String code) {
            // Uses the same key that readInitialPromoCode reads in the fragment.
            args.putString("initialPromoCode", code);
            return this;
        }
    }
}
