package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * How a card view gets its rounded background, elevation and shadow padding on this platform.
 */
public interface CardViewStrategy {
    void initStatic();

    void initialize(CardViewHost cardView, Context context, ColorStateList backgroundColor,
                    float radius, float elevation, float maxElevation);

    void setBackgroundColor(CardViewHost cardView, ColorStateList color);

    ColorStateList getBackgroundColor(CardViewHost cardView);

    void updatePadding(CardViewHost cardView);

    void onCompatPaddingChanged(CardViewHost cardView);

    void recalculatePadding(CardViewHost cardView);

    void setRadius(CardViewHost cardView, float radius);

    float getRadius(CardViewHost cardView);

    float getRadiusDimension(CardViewHost cardView);

    void setMaxElevation(CardViewHost cardView, float maxElevation);

    void setElevation2(CardViewHost cardView, float elevation);

    float getElevation2(CardViewHost cardView);

    float getMinWidth(CardViewHost cardView);

    float getMinHeight(CardViewHost cardView);
}
