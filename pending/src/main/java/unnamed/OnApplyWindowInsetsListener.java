package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Implementations must return a non-null WindowInsets2.
 */
public interface OnApplyWindowInsetsListener {
    @NonNull
    WindowInsets2 onApplyWindowInsets(View v, WindowInsets2 insets);
}
