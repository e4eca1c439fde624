/*
 * A fragment whose view comes from BaseFragment6 or, when that yields none, from the
 * tip_settings_dialog layout. rootView holds the view from onCreateView until onDestroyView, and
 * findViewById reads from it. onCreate makes tracker the active FragmentInjector while the
 * fragment registers and the superclass runs, then restores the previous injector. onViewCreated
 * calls tracker.inject. onViewChanged wires click handlers on the remaining, see-all and close
 * views and then fills the content. Instances are made through newBuilder, which carries the
 * ArgsBuilder arguments.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public final class TipSettingsDialog extends BaseFragment6 implements ViewContainer, HasOnViewChangedListeners {
    public final FragmentInjector tracker = new FragmentInjector();
    public View rootView;

    public static class FragmentBuilder extends ArgsBuilder<FragmentBuilder, BaseFragment6> {
        /**
         * Each call creates a new dialog and sets the builder's args as its arguments.
         */
        public BaseFragment6 build() {
            TipSettingsDialog fragment = new TipSettingsDialog();
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static TipSettingsDialog.FragmentBuilder newBuilder() {
        return new TipSettingsDialog.FragmentBuilder();
    }

    /**
     * A view that is not found is skipped and gets no listener. populateContent runs after the
     * wiring whether or not any view was found.
     */
    @Override
    public void onViewChanged(ViewContainer views) {
        View remaining = views.findViewById(R.id.remaining);
        if (remaining != null) {
            remaining.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRemainingClicked();
                }
            });
        }
        View seeAll = views.findViewById(R.id.see_all);
        if (seeAll != null) {
            seeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSeeAllClicked();
                }
            });
        }
        View close = views.findViewById(com.smaato.sdk.R.id.close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClicked();
                }
            });
        }
        populateContent();
    }

    /**
     * Returns null before onCreateView and after onDestroyView, when rootView is null.
     */
    @Override
    public View findViewById(int viewId) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    /**
     * Called from onCreate while tracker is the active injector, so the registration happens under
     * it.
     */
    private void attachTrace(Bundle savedInstanceState) {
        FragmentInjector.registerListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activate returns the injector that was active before, which is restored after
        // super.onCreate. This keeps tracker active only for the registration and the superclass
        // setup.
        FragmentInjector oldFragmentInjector = FragmentInjector.activate(tracker);
        attachTrace(savedInstanceState);
        super.onCreate(savedInstanceState);
        FragmentInjector.activate(oldFragmentInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The superclass view wins, and the fragment's own layout is inflated only when that is
        // null. attachToRoot is false because the fragment framework adds the returned view
        // itself.
        rootView = super.onCreateView(inflater, parent, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tip_settings_dialog, parent, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call, so findViewById returns null from here on.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set rootView, so lookups through this fragment can reach the
        // views.
        tracker.inject(this);
    }
}
