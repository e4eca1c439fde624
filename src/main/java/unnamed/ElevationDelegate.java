/*
 * Card background strategy that relies on platform elevation and outline clipping. The card's
 * background is a RoundRectBackground holding colour, corner radius and padding, and the view's
 * own elevation draws the shadow. Every accessor reads or writes either that background, through
 * the cast in getBackground, or the view's elevation. setRadius stores its value as the
 * background's padding, and setElevation2 sets the background's corner radius. Each padding change
 * goes through updatePadding, which derives the shadow padding from the background's padding and
 * radius when compat padding is on and clears it otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

public class ElevationDelegate implements CardViewStrategy {

    @Override
    public void initStatic() {
    }

    @Override
    public void setBackgroundColor(CardViewHost cardView, ColorStateList color) {
        getBackground(cardView).setColor(color);
    }

    @Override
    public void initialize(CardViewHost cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        RoundRectBackground backg = new RoundRectBackground(backgroundColor, radius);
        cardView.setCardBackground(backg);
        View view = cardView.getCardView();
        // Clips the card's content to the rounded outline the background provides.
        view.setClipToOutline(true);
        view.setElevation(elevation);
        // maxElevation becomes the background's padding here.
        this.setRadius(cardView, maxElevation);
    }

    @Override
    public void updatePadding(CardViewHost cardView) {
        if (!cardView.usesCompatPadding()) {
            cardView.setShadowPadding(0, 0, 0, 0);
        } else {
            // The local named elevation holds the background's padding.
            float elevation = this.getRadiusDimension(cardView);
            float radius = this.getRadius(cardView);
            // Rounds up so the padding is never short of the shadow: a computed 4.2 becomes 5.
            int hPadding = (int) Math.ceil(ShadowMetrics.horizontalPadding(elevation, radius, cardView.preventsCornerOverlap()));
            int vPadding = (int) Math.ceil(ShadowMetrics.verticalPadding(elevation, radius, cardView.preventsCornerOverlap()));
            cardView.setShadowPadding(hPadding, vPadding, hPadding, vPadding);
        }

    }

    @Override
    public void onCompatPaddingChanged(CardViewHost cardView) {
        // Reapplies the current padding so both the background and the shadow padding pick up the
        // new compat flag.
        this.setRadius(cardView, this.getRadiusDimension(cardView));
    }

    @Override
    public void setRadius(CardViewHost cardView, float radius) {
        getBackground(cardView).setPadding(radius, cardView.usesCompatPadding(), cardView.preventsCornerOverlap());
        this.updatePadding(cardView);
    }

    @Override
    public void recalculatePadding(CardViewHost cardView) {
        setRadius(cardView, getRadiusDimension(cardView));
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewHost cardView) {
        return getBackground(cardView).getColor();
    }

    @Override
    public void setMaxElevation(CardViewHost cardView, float maxElevation) {
        cardView.getCardView().setElevation(maxElevation);
    }

    @Override
    public void setElevation2(CardViewHost cardView, float elevation) {
        getBackground(cardView).setRadius(elevation);
    }

    @Override
    public float getMinWidth(CardViewHost cardView) {
        // A card must be at least twice its corner radius wide: radius 8 gives 16.
        return getRadius(cardView) * 2f;
    }

    @Override
    public float getMinHeight(CardViewHost cardView) {
        return getRadius(cardView) * 2f;
    }

    @Override
    public float getRadius(CardViewHost cardView) {
        return getBackground(cardView).getRadius();
    }

    @Override
    public float getRadiusDimension(CardViewHost cardView) {
        return getBackground(cardView).getPadding();
    }

    @Override
    public float getElevation2(CardViewHost cardView) {
        return cardView.getCardView().getElevation();
    }


    public final RoundRectBackground getBackground(CardViewHost cardView) {
        // Throws ClassCastException unless initialize has installed a RoundRectBackground on this
        // card.
        return (RoundRectBackground) cardView.getCardBackground();
    }
}
