/*
 * Declares what a card view implementation must supply, with each call taking the CardViewHost it
 * acts on. It covers initStatic, an initialize call with the starting background color, radius,
 * elevation and maximum elevation, paired setters and getters for those values, minimum width and
 * height queries, and padding updates.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

public interface CardViewDelegate {
    void initStatic();

    void initialize(CardViewHost cardView,
                    Context context,
                    ColorStateList backgroundColor,
                    float radius,
                    float elevation,
                    float maxElevation);

    void setRadius(CardViewHost cardView, float radius);

    float getRadius(CardViewHost cardView);

    void setElevation(CardViewHost cardView, float elevation);

    float getElevation(CardViewHost cardView);

    void setMaxElevation(CardViewHost cardView, float maxElevation);

    float getMaxElevation(CardViewHost cardView);

    float getMinWidth(CardViewHost cardView);

    float getMinHeight(CardViewHost cardView);

    void updatePadding(CardViewHost cardView);

    void setBackgroundColor(CardViewHost cardView, ColorStateList color);

    ColorStateList getBackgroundColor(CardViewHost cardView);

    void recalculatePadding(CardViewHost cardView);

    void prepareCard(CardViewHost cardView);
}
