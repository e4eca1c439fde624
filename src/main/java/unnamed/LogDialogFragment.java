/*
 * A message dialog fragment whose settings come from its arguments Bundle, filled in by the nested
 * Builder. Builder puts keys into args, and build attaches them to a new instance. In onCreate,
 * readArguments copies each key that is present into the inherited fields before the superclass
 * runs. rootView mirrors the view from onCreateView until onDestroyView, so findViewById answers
 * only while the view exists, and lifecycleTracker is injected once the view has been created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class LogDialogFragment extends MessageDialogFragment implements ViewContainer {
    public View rootView;
    public final FragmentInjector lifecycleTracker = new FragmentInjector();

    @Override
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // lifecycleTracker is activated around applying the arguments and super.onCreate, and
        // whatever activate returned is activated again afterwards.
        FragmentInjector oldTracker = FragmentInjector.activate(lifecycleTracker);
        {
            // Arguments are read before super.onCreate so the superclass already sees the fields
            // they set.
            applyArguments(savedInstanceState);
            super.onCreate(savedInstanceState);
        }
        FragmentInjector.activate(oldTracker);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass tears down the view, so findViewById returns null from
        // then on.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection waits until super.onViewCreated has run, so the view it works on is fully set
        // up.
        lifecycleTracker.inject(this);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void applyArguments(Bundle savedInstanceState) {
        readArguments();
    }

    /**
     * Only keys present in the Bundle overwrite fields; a missing key leaves the field at whatever
     * MessageDialogFragment holds.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("titleId")) { this.titleId = args.getInt("titleId"); }
            if (args.containsKey("positiveButton")) { this.positiveButton = args.getInt("positiveButton"); }
            if (args.containsKey("data")) { this.data = args.getSerializable("data"); }
            if (args.containsKey("negativeButton")) { this.negativeButton = args.getInt("negativeButton"); }
            if (args.containsKey("message")) { this.message = args.getString("message"); }
            if (args.containsKey("messageId")) { this.messageId = args.getInt("messageId"); }
        }
    }
    /**
     * Each setter returns this so calls chain. For example,
     * newBuilder().setTitleId(t).setPositiveButton(p).build() returns a fragment whose onCreate
     * sets titleId and positiveButton and leaves the other fields unchanged.
     */
    public static class Builder extends ArgsBuilder<Builder, MessageDialogFragment> {
        public MessageDialogFragment build() {
            LogDialogFragment instance = new LogDialogFragment();
            instance.setArguments(args);
            return instance;
        }

        public Builder setMessageId(int value) {
            args.putInt("messageId", value);
            return this;
        }

        public Builder setNegativeButton(int value) {
            args.putInt("negativeButton", value);
            return this;
        }

        public Builder setPositiveButton(int value) {
            args.putInt("positiveButton", value);
            return this;
        }

        public Builder setTitleId(int value) {
            args.putInt("titleId", value);
            return this;
        }
    }
}
