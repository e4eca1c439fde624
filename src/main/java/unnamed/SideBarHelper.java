package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brirotix.orbic.R;

/**
 * Shows and hides the action bar's sidebar title with a short fade. While a fade runs the helper
 * is busy; the callback handed to show runs once the title is fully shown.
 */
public class SideBarHelper {
    public boolean busy;

    public boolean isBusy() {
        return busy;
    }

    public void show(Context context, Runnable callback, View titleView) {
        titleView.setVisibility(View.VISIBLE);
        fade(context, titleView, R.anim.fade_in, () -> {
            if (callback != null) {
                callback.run();
            }
        });
    }

    public void hide(Context context, View titleView) {
        fade(context, titleView, R.anim.fade_out, () -> titleView.setVisibility(View.GONE));
    }

    public final void fade(Context context, View view, int animationId, Runnable onEnd) {
        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                busy = true;
            }

            @Override
            public void onAnimationEnd(Animation a) {
                busy = false;
                onEnd.run();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }
}
