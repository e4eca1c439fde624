/*
 * Returns a holder's contributor list through Defaults3.listOrEmpty, and an empty list when the
 * holder itself is null.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ContributorHolder implements ApiModel {
	private List<FamilyMember> contributors;

	public static List<FamilyMember> getContributors(ContributorHolder contributorHolder) {
		if (contributorHolder != null) {
			return Defaults3.listOrEmpty(contributorHolder.contributors);
		}

		return Collections.emptyList();
	}
}
