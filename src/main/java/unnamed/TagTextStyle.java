/*
 * Six text styles for tag names in general and places lists, each tied to a style resource.
 * getTextAppearance turns the resource into a span using the context from AppContextHolder.
 */
package unnamed;

import android.text.style.TextAppearanceSpan;

import com.brirotix.orbic.R;

public enum TagTextStyle implements TextStyleProvider {

    GENERAL_DEFAULT(R.style.DiscoverGeneralTagName),
    GENERAL_BASE(R.style.DiscoverSearchGeneralTagName),
    GENERAL_HIGHLIGHT(R.style.DiscoverSearchGeneralTagNameHighlight),
    PLACES_LIST_DEFAULT(R.style.DiscoverSearchPlacesListTagNameDefault),
    PLACES_LIST_BASE(R.style.DiscoverSearchPlacesListTagName),
    PLACES_LIST_HIGHLIGHT(R.style.DiscoverSearchPlacesListTagNameHighlight);

    public final int styleResId;

    TagTextStyle(int styleResId) {
        this.styleResId = styleResId;
    }

    @Override
    public TextAppearanceSpan getTextAppearance() {
        // Every call builds a new span, so each piece of text gets its own instance.
        return new TextAppearanceSpan(AppContextHolder.get(), styleResId);
    }

    public static TagTextStyle[] allValues() {
        // Returns a new array in declaration order on each call.
        return new TagTextStyle[]{GENERAL_DEFAULT, GENERAL_BASE, GENERAL_HIGHLIGHT, PLACES_LIST_DEFAULT, PLACES_LIST_BASE, PLACES_LIST_HIGHLIGHT};
    }

}
