/*
 * Supplies the parent tip dialog with its overlay and dialog views (topView, bottomView), a title,
 * and an icon chosen from the "iconId" argument. onViewCreated binds only iconView; setupViews
 * uses titleView, title, iconView and animationIcon without null checks, so they must be set
 * before it runs. A static icon hides and drops the animated icon. After that, onPause and
 * onResume no longer stop or restart any animation.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.inmobi.ads.R;
import com.brirotix.data.tips.MultiSelectAnimationIcon;
import com.brirotix.ui.components.TextView;

/**
 * An abstract base tip dialog with a title, an optional icon and an animated icon.
 */
public abstract class BaseTipDialog extends com.brirotix.data.tips.BaseTipDialog {

    public TextView titleView;

    public View topView, bottomView;
    public ImageView iconView;
    public MultiSelectAnimationIcon animationIcon;
    public String title;

    /**
     * replaces the icon being presented in the tip.
     */
    private void setIconResource(int resId) {
        // With no iconView this does nothing, and animationIcon keeps running.
        if (iconView != null) {
            Drawable drawable = ColorCompat.getDrawable(getContext(), resId);
            iconView.setImageDrawable(drawable);
            iconView.setVisibility(View.VISIBLE);
            if (animationIcon != null) {
                animationIcon.setVisibility(View.GONE);
                // Clearing the reference makes onPause and onResume skip the animation from now
                // on.
                animationIcon = null;
            }
        }
    }

    @Override
    public View getOverlayView() {
        return topView;
    }

    @Override
    public View getDialogView() {
        return bottomView;
    }

    /**
     * Shows the title, applies the icon from the arguments and dismisses the dialog on back.
     */
    public void setupViews() {
        titleView.setText(title);
        // A missing key leaves both icons as they are. Integer.MIN_VALUE hides both, and any other
        // value is used as a drawable resource id.
        if (getArguments().containsKey("iconId")) {
            if (getArguments().getInt("iconId") != Integer.MIN_VALUE)
                setIconResource(getArguments().getInt("iconId"));
            else {
                iconView.setVisibility(View.GONE);
                animationIcon.setVisibility(View.GONE);
            }
        }
        getDialog().setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(
                            DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        // Back dismisses the dialog and consumes the event. Every other key
                        // returns false, so the dialog's default handling still runs.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dismiss();
                            return true;
                        }
                        return false;
                    }
                });
    }

    public void dismissIfShowing() {
        // A fragment only has a tag when it was added with one, so an untagged or unadded dialog
        // is left alone.
        if (getTag() != null) {
            dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.animationIcon != null) {
            this.animationIcon.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.animationIcon != null) {
            this.animationIcon.start();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.iconView = view.findViewById(R.id.icon);
    }

}
