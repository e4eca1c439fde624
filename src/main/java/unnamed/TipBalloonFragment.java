/*
 * Shows a tip dialog whose text comes from the "tipText" argument that its Builder sets. onCreate
 * activates the fragment's own FragmentInjector while it registers as a listener and reads that
 * argument, then restores the injector that was active before. After the view is created,
 * onViewCreated calls the hook's inject. onViewChanged binds the balloon, description, animation
 * icon and fade views, wires the OK button to dismiss, then calls setupViews. findViewById
 * resolves against the root view, which onDestroyView clears.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.data.tips.MultiSelectAnimationIcon;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public final class TipBalloonFragment extends BaseTipDialog implements ViewContainer, HasOnViewChangedListeners {
    public final FragmentInjector lifecycleHook = new FragmentInjector();
    public View rootView;

    public static class Builder extends ArgsBuilder<Builder, BaseTipDialog> {
        /**
         * Stores the text under the same key that readTipArgument reads.
         */
        public Builder setTipText(String tipText) {
            this.args.putString("tipText", tipText);
            return this;
        }

        public BaseTipDialog build() {
            TipBalloonFragment fragment = new TipBalloonFragment();
            fragment.setArguments(this.args);
            return fragment;
        }
    }

    private void injectDependencies(Bundle savedInstanceState) {
        FragmentInjector.registerListener(this);
        readTipArgument();
    }

    @Override
    public void onViewChanged(ViewContainer container) {
        // Only the OK button is null-checked; the other views are assigned to inherited fields as
        // found, possibly null.
        this.bottomView = container.findViewById(R.id.ballon);
        this.titleView = (TextView) container.findViewById(R.id.tip_description);
        this.animationIcon = (MultiSelectAnimationIcon) container.findViewById(R.id.multi_select_animation);
        this.topView = container.findViewById(R.id.fade);
        View btnOk = container.findViewById(R.id.btn_ok);
        if (btnOk != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TipBalloonFragment.this.dismissIfShowing();
                }
            });
        }
        setupViews();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View findViewById(int resId) {
        // Returns null before onCreateView and after onDestroyView, when rootView is null.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(resId);
    }

    public final void readTipArgument() {
        BaseBundle args = getArguments();
        // With no arguments or no "tipText" key, title keeps its inherited value.
        if (args != null && args.containsKey("tipText")) {
            this.title = args.getString("tipText");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activate returns the injector it replaces, which is reactivated after super.onCreate so
        // the hook is active only during this setup.
        FragmentInjector previousInjector = FragmentInjector.activate(this.lifecycleHook);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        FragmentInjector.activate(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used when it supplies one; otherwise the balloon layout is
        // inflated without attaching it to container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.f_tip_balloon, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so lookups through findViewById return null from then
        // on.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleHook.inject(this);
    }
}
