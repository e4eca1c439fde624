/*
 * Holds general tags, place tags and an optional filter text for search. The lists are exposed
 * read-only, and isEmpty and toString look only at the tag counts.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SearchTags {
	public final List<Tag> generalTags;
	public final List<Tag> placesTags;
	public final OptionalText filter;

	public SearchTags(List<Tag> generalTags, List<Tag> placesTags, OptionalText filter) {
		// unmodifiableList gives a read-only view, not a copy, so later changes to the caller's
		// list still show through; a null list throws NullPointerException.
		this.generalTags = Collections.unmodifiableList(generalTags);
		this.placesTags = Collections.unmodifiableList(placesTags);
		// A null filter becomes OptionalText.EMPTY, so getFilter never returns null.
		this.filter = filter != null ? filter : OptionalText.EMPTY;
	}

	public List<Tag> getGeneralTags() {
		return generalTags;
	}

	public List<Tag> getPlacesTags() {
		return placesTags;
	}

	public OptionalText getFilter() {
		return filter;
	}

	public boolean isFiltered() {
		return filter != null && !filter.isEmpty();
	}

	public boolean isEmpty() {
		return getGeneralTags().isEmpty() && getPlacesTags().isEmpty();
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "Tags: [general: %d, places: %d]", getGeneralTags().size(), getPlacesTags().size());
	}

}
