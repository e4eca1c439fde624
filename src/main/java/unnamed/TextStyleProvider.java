/*
 * Supplies a TextAppearanceSpan to callers that style text through it.
 */
package unnamed;

import android.text.style.TextAppearanceSpan;

public interface TextStyleProvider {

    TextAppearanceSpan getTextAppearance();
}
