package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Common interface for views whose button tint list and tint mode can be set.
 */
public interface SupportButtonTintable {

    ColorStateList getSupportButtonTintList();

    void setSupportButtonTintList(ColorStateList tint);

    /**
     * The interface sets the tint mode but offers no getter for it.
     */
    void setSupportButtonTintMode(PorterDuff.Mode tintMode);
}
