/*
 * Hosts an Android Dialog inside a fragment, following the DialogFragment lifecycle.
 * getLayoutInflater creates the dialog and applies the style. onActivityCreated puts the fragment
 * view into it and wires the cancel and dismiss listeners. onStart shows the dialog and onStop
 * hides it. Closing goes through dismissInternal, which dismisses the dialog and removes the
 * fragment by popping its back stack entry or by a remove transaction. The dismissed,
 * showRequested and dismissRequested flags are shared by these callbacks, so a user close removes
 * the fragment once and teardown started from the fragment side does not loop back.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.app.AppActivity;
import com.brirotix.ui.components.ContentFrame;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.SoftInputWatchActivity;

public class AppDialogFragment extends RoutedFragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /** The styles that setStyle takes: 0 keeps the title, 1 drops it (2 and 3 are the panel styles). */
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;

    /**
     * style, theme, cancelable and backStackId are saved by onSaveInstanceState only when they
     * differ from these defaults, and onCreate restores them with the same defaults, so both
     * places must change together.
     */
    public int style = 0;
    public int theme = 0;
    public boolean cancelable = true;
    public boolean showRequested;
    public boolean delayedShow;
    public boolean dismissed;
    /**
     * Marks a dismissal started by this class, so onDismiss does not treat it as a user close.
     */
    public boolean dismissRequested;
    public int backStackId = -1;
    public Dialog dialog;
    public View focusView;

    public void dismissInternal(boolean allowStateLoss) {
        // The dismissed check makes repeated calls, including one arriving through onDismiss,
        // return early.
        if (dismissed) {
            return;
        }

        dismissed = true;
        showRequested = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        // Set before the fragment is removed so the dialog's dismiss callback does not start a
        // second removal.
        dismissRequested = true;
        // A non-negative backStackId is popped with flag 1 (POP_BACK_STACK_INCLUSIVE), which
        // removes that entry as well; otherwise the fragment is removed directly.
        if (backStackId >= 0) {
            // pop inclusive
            getFragmentManager().popBackStack(backStackId, 1);
            backStackId = -1;
        } else {
            androidx.fragment.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            if (allowStateLoss) {
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }
        }
    }

    public void setDelayedShow(boolean delayedShow) {
        this.delayedShow = delayedShow;
    }

    /**
     * Does nothing before getLayoutInflater has created the dialog; clearing dismissRequested
     * makes a later user dismissal remove the fragment.
     */
    public void showDialog() {
        if (dialog != null) {
            dismissRequested = false;
            dialog.show();
        }
    }

    public void dismiss() {
        dismissInternal(false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true);
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // A new dialog is created on each call, and window features are requested here because
        // they must be set before onActivityCreated adds the content view.
        dialog = onCreateDialog(savedInstanceState);
        // style 1 and 2: no title; style 3: no title and no input
        if (style == 1 || style == 2) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else if (style == 3) {
            dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        if (dialog != null) {
            return (LayoutInflater) dialog.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        return (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getTheme() {
        return theme;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null) {
            finishHost();
        }
        View view = getView();
        if (view != null) {
            // A view that already has a parent cannot become the dialog content, so the dialog is
            // dropped and the rest of the setup is skipped.
            if (view.getParent() != null) {
                dialog = null;
            } else {
                dialog.setContentView(view);
            }
        }
        if (dialog == null) {
            return;
        }

        dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        if (savedInstanceState != null) {
            Bundle dialogState = savedInstanceState.getBundle("android:savedDialogState");
            if (dialogState != null) {
                dialog.onRestoreInstanceState(dialogState);
            }
        }

        if (view != null) {
            view.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
                handleFocusChange(oldFocus, newFocus);
            });
        }
    }

    public static void handleFocusChange(View oldFocus, View newFocus) {
        // Shows the soft keyboard for an EditText gaining focus; one losing focus hides it only
        // when focus moves to something other than an EditText, so moving between fields keeps it
        // open.
        if (newFocus instanceof EditText) {
            ((EditText)newFocus).setImeVisibility(true);
        } else if (oldFocus instanceof EditText) {
            ((EditText)oldFocus).setImeVisibility(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!showRequested) {
            dismissed = false;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            style = savedInstanceState.getInt("android:style", 0);
            theme = savedInstanceState.getInt("android:theme", 0);
            cancelable = savedInstanceState.getBoolean("android:cancelable", true);
            backStackId = savedInstanceState.getInt("android:backStackId", -1);
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            // Set first so the resulting onDismiss does not try to remove the fragment while its
            // view is being destroyed.
            dismissRequested = true;
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (!showRequested && !dismissed) {
            dismissed = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only a dismissal this class did not start, such as back or cancel, removes the fragment,
        // and it allows state loss because this callback can come after state is saved.
        if (!dismissRequested) {
            dismissInternal(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dialog != null) {
            Bundle dialogState = dialog.onSaveInstanceState();
            if (dialogState != null) {
                outState.putBundle("android:savedDialogState", dialogState);
            }
        }
        if (style != 0) {
            outState.putInt("android:style", style);
        }
        if (theme != 0) {
            outState.putInt("android:theme", theme);
        }
        if (!cancelable) {
            outState.putBoolean("android:cancelable", cancelable);
        }
        if (backStackId != -1) {
            outState.putInt("android:backStackId", backStackId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        SoftInputWatchActivity softInputScreen = getAppActivity();
        if (getView() instanceof ContentFrame) {
            softInputScreen.addSoftInputListener((com.brirotix.ui.components.SoftInputFragment.SoftInputListener) getView());
        }
        // With delayedShow set, the caller must call showDialog itself.
        if (!delayedShow) {
            showDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            // Hiding rather than dismissing keeps the dialog, so onStart can show it again.
            dialog.hide();
        }
        if (isRemoving()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof AppActivity) {
                AppActivity appActivity = (AppActivity) activity;
                appActivity.notifyPostPause();
            }
        }
    }

    /**
     * Closes this dialog, leaving the result code on the host activity for when it finishes: the dialog stands over a
     * screen (the share dialog over a collection or the viewer), which stays.
     */
    public final void finishWithResult(int resultCode) {
        // Sets the result on the host activity only while attached, then dismisses without
        // allowing state loss; the activity itself is not finished here.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode);
        }
        dismiss();
    }

    public void setCancelable(boolean flag) {
        cancelable = flag;
        if (dialog != null) {
            dialog.setCancelable(flag);
        }
    }

    public void setStyle(int style, int theme) {
        this.style = style;
        // Styles 2 and 3 default to the panel theme, and a non-zero theme argument overrides it.
        // This must run before getLayoutInflater creates the dialog, since style is only read
        // there.
        if (this.style == 2 || this.style == 3) {
            this.theme = android.R.style.Theme_Panel;
        }
        if (theme != 0) {
            this.theme = theme;
        }
    }

    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        // Resets dismissed and marks showRequested so onAttach and onDetach leave that state
        // alone.
        dismissed = false;
        showRequested = true;
        androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    @Override
    public void clearActivityFocus() {
        // if there's no previous focus view, create one
        if (focusView == null) {
            if (!isActive()) {
                return;
            }
            if (dialog == null) {
                return;
            }
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // A zero-size view focusable in touch mode is added to the dialog window once and
            // reused, giving focus somewhere to move away from other views.
            focusView = new View(getContext());
            focusView.setFocusableInTouchMode(true);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
            window.addContentView(focusView, params);
        }
        focusView.requestFocus();
    }
}
