/*
 * Alert dialog for errors whose content comes entirely from fragment arguments written by its
 * Builder. onCreate copies those arguments into the inherited message, title, button and exception
 * fields before the base onCreate runs, with this fragment's FragmentInjector made current for
 * that span. The root view is held between onCreateView and onDestroyView so findViewById can
 * search it, and the injector is applied once the view exists.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

public final class ErrorDialogFragment extends AlertDialogFragment implements ViewContainer {

    public static Builder builder() {
        return new Builder();
    }

    public View rootView;
    public final FragmentInjector lifecycle = new FragmentInjector();

    /**
     * The saved state is ignored; values are always reread from the arguments, which Android keeps
     * when the fragment is re-created.
     */
    private void restoreFromBundle(@Nullable Bundle state) {
        readArguments();
    }

    @UiThread
    private void readArguments() {
        Bundle args = getArguments();
        // Without arguments every field keeps its default; each key below is copied only when
        // present, so builder options left unset do not overwrite defaults.
        if (args == null) return;

        if (args.containsKey("messageId")) {
            this.messageResId = args.getInt("messageId");
        }
        if (args.containsKey("userException")) {
            this.textSource = (LocalizedException)
                    args.getSerializable("userException");
        }
        if (args.containsKey("titleId")) {
            this.titleResId = args.getInt("titleId");
        }
        if (args.containsKey("buttonId")) {
            this.buttonTextResId = args.getInt("buttonId");
        }
        if (args.containsKey("message")) {
            this.messageText = args.getString("message");
        }
    }

    //region ViewContainer

    @UiThread
    @CheckResult
    @Nullable
    @Override
    public View findViewById(@IdRes int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        if (this.rootView == null) return null;
        return rootView.findViewById(id);
    }

    //endregion

    //region ViewLifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous injector is saved and restored afterwards, so this fragment's injector is
        // current only during its own onCreate.
        FragmentInjector prev = FragmentInjector.activate(lifecycle);

        restoreFromBundle(savedInstanceState);

        super.onCreate(savedInstanceState);

        FragmentInjector.activate(prev);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection runs after the base onViewCreated, when rootView has already been stored.
        lifecycle.inject(this);
    }

    //endregion

    public static class Builder extends ArgsBuilder<Builder, AlertDialogFragment> {

        public Builder() {
            super();
        }

        @CheckResult
        public Builder setUserException(LocalizedException userException) {
            args.putSerializable("userException", userException);
            return this;
        }

        @CheckResult
        public Builder setMessageId(int stringId) {
            args.putInt("messageId", stringId);
            return this;
        }

        @NonNull
        public AlertDialogFragment build() {
            // The keys written by the setters match those that readArguments looks for; setMessage
            // stores text while setMessageId stores a resource id, and both may be set at once.
            AlertDialogFragment fragment = new ErrorDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @CheckResult
        public Builder setButtonId(int stringId) {
            args.putInt("buttonId", stringId);
            return this;
        }

        @CheckResult
        public Builder setTitleId(int stringId) {
            args.putInt("titleId", stringId);
            return this;
        }

        @CheckResult
        public Builder setMessage(final String message) {
            args.putString("message", message);
            return this;
        }
    }
}
