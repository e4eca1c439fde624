package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The card view as its elevation strategy sees it: its background, its padding settings and the
 * view itself.
 */
public interface CardViewHost {
    void setCardBackground(Drawable drawable);

    Drawable getCardBackground();

    boolean usesCompatPadding();

    boolean preventsCornerOverlap();

    void setShadowPadding(int left, int top, int right, int bottom);

    View getCardView();
}
