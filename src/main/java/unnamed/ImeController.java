/*
 * Shows and hides the soft keyboard for a view, choosing a strategy at construction: one based on
 * WindowInsetsController from API 30 and one based on InputMethodManager before that.
 * ViewImeController works through focus and the input method manager. WindowInsetsImeController
 * uses the insets controller first and, on show, also runs the view-based path.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeController {

    public static class ImeControl {

        public void hide() {
            throw null;
        }

        public void show() {
            throw null;
        }
    }

    public static class ViewImeController extends ImeControl {
        public final View view;

        public ViewImeController(View view) {
            this.view = view;
        }

        @Override
        public void hide() {
            if (view != null) {
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        @Override
        public void show() {
            if (view == null)
                return;

            View target;
            // If the view is not a text editor and not in edit mode, the keyboard goes to whatever
            // has focus in its window; otherwise the view takes focus itself. If neither yields a
            // view, the content root is used.
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                target = view.getRootView().findFocus();
            } else {
                view.requestFocus();
                target = view;
            }
            if (target == null)
                target = view.getRootView().findViewById(android.R.id.content);
            // The keyboard is shown only while the target's window has focus, and the request is
            // posted to the target's queue instead of being called directly.
            if (target != null && target.hasWindowFocus()) {
                View focused = target;
                focused.post(() -> showImeFor(focused));
            }
        }

        public static void showImeFor(View target) {
            ((InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(target, 0);
        }
    }

    public static class WindowInsetsImeController extends ViewImeController {

        public WindowInsetsController controller;
        /**
         * This field shadows the superclass view. Both are null when the object is built from a
         * controller, so hide and show then depend on the controller alone.
         */
        public View view;

        public WindowInsetsImeController(WindowInsetsController controller) {
            super(null);
            this.controller = controller;
        }

        public WindowInsetsImeController(View view) {
            super(view);
            this.view = view;
        }

        @Override
        public void hide() {
            // Uses the explicit controller first and otherwise the view's own, which can be null
            // while the view is not attached.
            WindowInsetsController controller = this.controller != null ? this.controller :
                    (view != null ? view.getWindowInsetsController() : null);
            if (controller != null) {

                // Falls back to the input method manager while the IME insets are not controllable
                AtomicBoolean imeVisible = new AtomicBoolean(false);
                // imeVisible becomes true only if the listener reports IME insets as controllable
                // before it is removed. Otherwise the input method manager also hides the
                // keyboard, and controller.hide runs in both cases.
                WindowInsetsController.OnControllableInsetsChangedListener listener = (windowInsetsController, i) -> {
                    imeVisible.set((i & WindowInsets.Type.ime()) != 0);
                };
                controller.addOnControllableInsetsChangedListener(listener);
                if (!imeVisible.get() && view != null) {
                    ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                controller.removeOnControllableInsetsChangedListener(listener);

                controller.hide(WindowInsets.Type.ime());
            } else
                super.hide();
        }

        @Override
        public void show() {

            // Queries the input method manager before showing the IME on releases before API 33
            if (view != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                InputMethodManager imm =
                        (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.isActive();
            }

            WindowInsetsController controller = this.controller != null ? this.controller :
                    (view != null ? view.getWindowInsetsController() : null);
            if (controller != null)
                controller.show(WindowInsets.Type.ime());
            // super.show then runs the focus-based path as well, which returns at once when no
            // view was given.
            super.show();
        }
    }

    public final ImeControl control;

    public ImeController(View view) {
        // R is API 30, the level that added WindowInsetsController.
        control = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new WindowInsetsImeController(view) : new ViewImeController(view);
    }

    @Deprecated
    public ImeController(android.view.WindowInsetsController controller) {
        this.control = new WindowInsetsImeController(controller);
    }

    public void hide() {
        control.hide();
    }

    public void show() {
        control.show();
    }
}
