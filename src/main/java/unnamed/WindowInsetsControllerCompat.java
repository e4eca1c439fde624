/*
 * Controls system bar visibility and light bar appearance for a window across Android versions. A
 * constructor picks one Impl by SDK level, and every public method delegates to it, so the
 * behavior is fixed at construction. Types are a bit mask in which 1 is the status bars, 2 the
 * navigation bars and 8 the IME. The IME bit always goes to the ImeController; the other bits go
 * either to the platform WindowInsetsController (API 30 and up) or to decor view and window flags
 * on older levels.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

public final class WindowInsetsControllerCompat {
    /**
     * Set once in a constructor and never replaced.
     */
    public final Impl impl;

    /**
     * isLightStatusBars reports false here and both setters do nothing, which is what levels below
     * 23 get because LegacyImpl overrides none of them; every subclass here overrides show and
     * hide.
     */
    public static class Impl {

        public void show(int types) {
            throw null;
        }

        public void hide(int types) {
            throw null;
        }

        public boolean isLightStatusBars() {
            return false;
        }

        public void setLightStatusBars(boolean isLight) {
            // no-op
        }

        public void setLightNavigationBars(boolean isLight) {
            // no-op
       }

    }

    public static class Api30Impl extends Impl {

        public final WindowInsetsController controller;

        public final WindowInsetsControllerCompat host;

        public final ImeController helper;

        public final ListenerMap<Object, WindowInsetsController.OnControllableInsetsChangedListener> listeners =
                new ListenerMap<>();

        /**
         * Null when the instance is built straight from a controller; the window constructor sets
         * it after delegating, and then the setters also update decor view flags.
         */
        public Window window;

        public Api30Impl(Window window, WindowInsetsControllerCompat host,
                  ImeController helper) {
            this(window.getInsetsController(), host, helper);
            this.window = window;
        }

        public Api30Impl(
                WindowInsetsController insetsController,
                WindowInsetsControllerCompat host,
                ImeController helper) {
            controller = insetsController;
            this.host = host;
            this.helper = helper;
        }

        @Override
        public void show(int types) {
            // type 8 is the IME, which is shown through the helper
            if ((types & 8) != 0) {
                helper.show();
            }
            // The IME bit is removed before the platform call; types 9 shows the IME through the
            // helper and passes 1 to the controller.
            controller.show(types & ~8);
        }

        @Override
        public void hide(int types) {
            // type 8 is the IME, which is hidden through the helper
            if ((types & 8) != 0) {
                helper.hide();
            }
            // As in show, the IME bit goes to the helper and only the remaining bits reach the
            // controller.
            controller.hide(types & ~8);
        }

        @Override
        public boolean isLightStatusBars() {
            controller.setSystemBarsAppearance(0, 0);
            // Reads the current appearance bits and tests only the light status bar bit.
            return (controller.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0;
        }

        @Override
        public void setLightStatusBars(boolean isLight) {
            // The mask limits the change to the light status bar bit: a value equal to the mask
            // sets it, a value of 0 clears it, and other appearance bits stay as they are.
            if (isLight) {
                if (window != null) {
                    addSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            } else {
                if (window != null) {
                    clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                controller.setSystemBarsAppearance(0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        }

        @Override
        public void setLightNavigationBars(boolean isLight) {
            // Same pattern as setLightStatusBars, applied to the light navigation bar bit.
            if (isLight) {
                if (window != null) {
                    addSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
                controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            } else {
                if (window != null) {
                    clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
                controller.setSystemBarsAppearance(0,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            }
        }

        @SuppressWarnings("deprecation")
        public void addSystemUiFlags(int uiFlags) {
            // Needs window to be non-null, which both callers check; ORs the flags into the decor
            // view's current system UI visibility.
            final View view = window.getDecorView();
            view.setSystemUiVisibility(uiFlags | view.getSystemUiVisibility());
        }

        @SuppressWarnings("deprecation")
        public void clearSystemUiFlags(int uiFlags) {
            final View view = window.getDecorView();
            // Keeps every current bit except the given ones; current bits 0b0110 with uiFlags
            // 0b0100 leave 0b0010.
            view.setSystemUiVisibility(~uiFlags & view.getSystemUiVisibility());
        }
    }

    public static class LegacyImpl extends Impl {
        public final Window window;
        public final ImeController helper;

        public LegacyImpl(Window window, ImeController helper) {
            this.window = window;
            this.helper = helper;
        }

        @Override
        public void show(int types) {
            // Walks the single bits 1, 2, 4 and so on up to 256 and handles each set one; bits
            // above 256 are never examined, and showFlag ignores every bit but 1, 2 and 8. Types 3
            // calls showFlag(1) and then showFlag(2).
            for (int i = 1; i <= 256; i = i << 1) {
                if ((types & i) != 0) {
                    showFlag(i);
                }
            }
        }

        @Override
        public void hide(int types) {
            // Same walk as show, handing each set bit to hideFlag.
            for (int i = 1; i <= 256; i = i << 1) {
                if ((types & i) != 0) {
                    hideFlag(i);
                }
            }
        }

        // 1: status bars, 2: navigation bars, 8: IME
        public final void hideFlag(int type) {
            // Hiding the status bars sets only the view fullscreen flag, while showing them clears
            // both that flag and the window fullscreen flag; any other value does nothing.
            switch (type) {
                case 1:
                    addViewFlag(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    break;

                case 2:
                    addViewFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    break;

                case 8:
                    helper.hide();
                    break;
            }
        }

        // 1: status bars, 2: navigation bars, 8: IME
        public final void showFlag(int type) {
            switch (type) {
                case 1:
                    clearViewFlag(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    clearWindowFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;

                case 2:
                    clearViewFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    break;

                case 8:
                    helper.show();
                    break;
            }
        }

        /**
         * ORs the flag into the decor view's current system UI visibility; clearViewFlag masks it
         * out the same way.
         */
        public void addViewFlag(int systemUiFlag) {
            final View view = window.getDecorView();
            view.setSystemUiVisibility(systemUiFlag | view.getSystemUiVisibility());
        }

        public void clearViewFlag(int systemUiFlag) {
            final View view = window.getDecorView();
            view.setSystemUiVisibility(~systemUiFlag & view.getSystemUiVisibility());
        }

        public void addWindowFlag(int flag) {
            window.addFlags(flag);
        }

        public void clearWindowFlag(int flag) {
            window.clearFlags(flag);
        }
    }

    /**
     * Used on API 23 to 25; adds light status bar support through decor view flags, while the
     * light navigation bar setter stays the base no-op.
     */
    public static class Api23Impl extends LegacyImpl {
        public Api23Impl(Window window, ImeController helper) {
            super(window, helper);
        }

        @Override
        public boolean isLightStatusBars() {
            final View view = window.getDecorView();
            return (view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void setLightStatusBars(boolean isLight) {
            // The platform honors the light status bar flag only when the window draws its own bar
            // backgrounds and is not translucent, so those window flags are set first; turning
            // light off clears only the view flag and leaves the window flags as they are.
            if (isLight) {
                clearWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                addWindowFlag(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                addViewFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                clearViewFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Used on API 26 to 29; adds light navigation bar support the same way Api23Impl handles the
     * status bar.
     */
    public static class Api26Impl extends Api23Impl {

        public Api26Impl(Window window, ImeController helper) {
            super(window, helper);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void setLightNavigationBars(boolean isLight) {
            if (isLight) {
                clearWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                addWindowFlag(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                addViewFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                clearViewFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * Create a new {@link WindowInsetsControllerCompat} for the given {@link WindowInsetsController}
     */
    @Deprecated
    public static WindowInsetsControllerCompat wrap(WindowInsetsController insetsController) {
        return new WindowInsetsControllerCompat(insetsController);
    }

    /**
     * Create a new {@link WindowInsetsControllerCompat} for the given {@link WindowInsetsController}
     */
    @Deprecated
    public WindowInsetsControllerCompat(WindowInsetsController insetsController) {
            // Always uses Api30Impl with no window, so light bar changes go only through the
            // controller's appearance, and the IME helper is built from the controller.
            this.impl = new Api30Impl(insetsController, this, new ImeController(insetsController));
    }

    /**
     * Creates a new {@link WindowInsetsControllerCompat}
     */
    public WindowInsetsControllerCompat(Window window, View view) {
        // The helper is built from the view; the SDK check then picks the controller-based Impl on
        // 30 and up, Api26Impl on 26 to 29, Api23Impl on 23 to 25, and the flag-only LegacyImpl
        // below that.
        final ImeController helper = new ImeController(view);

        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new Api30Impl(window, this, helper);
        } else if (Build.VERSION.SDK_INT >= 26) {
            this.impl = new Api26Impl(window, helper);
        } else if (Build.VERSION.SDK_INT >= 23) {
            this.impl = new Api23Impl(window, helper);
        } else {
            this.impl = new LegacyImpl(window, helper);
        }
    }


    /**
     * Shows one or more types of system windows.
     */
    public void show(int types) {
        // On levels below 30 only bits 1, 2 and 8 have any effect.
        impl.show(types);
    }

    /**
     * Hides one or more types of system windows.
     */
    public void hide(int types) {
        impl.hide(types);
    }

    /**
     * Returns whether the status bar appearance is light or not.
     */
    public boolean isLightStatusBars() {
        return impl.isLightStatusBars();
    }

    /**
     * Sets the appearance of the status bar to the given value, so that the system can determine
     * the color the status bar icons and text (light or dark).
     */
    public void setLightStatusBars(boolean isLight) {
        impl.setLightStatusBars(isLight);
    }

    /**
     * Sets the appearance of the navigation bar to the given value, so that the system can
     * determine the color the navigation bar icons and text (light or dark).
     */
    public void setLightNavigationBars(boolean isLight) {
        impl.setLightNavigationBars(isLight);
    }
}
