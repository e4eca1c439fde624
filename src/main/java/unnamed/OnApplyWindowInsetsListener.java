/*
 * Single-method callback that receives a view together with its WindowInsetsCompat and returns a
 * WindowInsetsCompat.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsCompat;

/**
 * Implementations must return a non-null WindowInsetsCompat.
 */
public interface OnApplyWindowInsetsListener {
    @NonNull
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
