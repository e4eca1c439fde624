package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps an activity's launch screen in view: while the keep condition holds, the window's content
 * is not drawn, so the theme's window background stays on screen.
 */
public final class SplashScreenCompat {

    public interface KeepCondition {
        boolean shouldKeep();
    }

    public final Activity activity;

    public SplashScreenCompat(Activity activity) {
        this.activity = activity;
    }

    public static SplashScreenCompat install(Activity activity) {
        return new SplashScreenCompat(activity);
    }

    /**
     * Each frame asks the condition first; the first time it no longer holds, drawing goes on and
     * the condition is not asked again.
     */
    public void setKeepCondition(final KeepCondition condition) {
        final View content = activity.getWindow().getDecorView();
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (condition.shouldKeep()) {
                    return false;
                }
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
